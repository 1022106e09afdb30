package com.calverex.smart.ws.channel.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class ThingWebsocketResponse extends GeneratedMessageLite<ThingWebsocketResponse, ThingWebsocketResponse.Builder> implements ThingWebsocketResponseOrBuilder {
    public static final int CODE_FIELD_NUMBER = 1;
    private static final ThingWebsocketResponse DEFAULT_INSTANCE = new ThingWebsocketResponse();
    public static final int DATA_FIELD_NUMBER = 4;
    public static final int END_FIELD_NUMBER = 10;
    public static final int HOMEID_FIELD_NUMBER = 5;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    public static final int OPTIONS_FIELD_NUMBER = 9;
    private static volatile Parser<ThingWebsocketResponse> PARSER = null;
    public static final int REQUESTID_FIELD_NUMBER = 3;
    private String code_ = "";
    private ByteString data_ = ByteString.EMPTY;
    private boolean end_;
    private long homeId_;
    private MapFieldLite<String, String> options_ = MapFieldLite.emptyMapField();
    private String message_ = "";
    private String requestId_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<ThingWebsocketResponse, Builder> implements ThingWebsocketResponseOrBuilder {
        private Builder() {
            super(ThingWebsocketResponse.DEFAULT_INSTANCE);
        }

        public String getCode() {
            return ((ThingWebsocketResponse) this.instance).getCode();
        }

        public ByteString getCodeBytes() {
            return ((ThingWebsocketResponse) this.instance).getCodeBytes();
        }

        public Builder setCode(String value) {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).setCode(value);
            return this;
        }

        public Builder clearCode() {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).clearCode();
            return this;
        }

        public Builder setCodeBytes(ByteString value) {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).setCodeBytes(value);
            return this;
        }

        public String getMessage() {
            return ((ThingWebsocketResponse) this.instance).getMessage();
        }

        public ByteString getMessageBytes() {
            return ((ThingWebsocketResponse) this.instance).getMessageBytes();
        }

        public Builder setMessage(String value) {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).setMessage(value);
            return this;
        }

        public Builder clearMessage() {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).clearMessage();
            return this;
        }

        public Builder setMessageBytes(ByteString value) {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).setMessageBytes(value);
            return this;
        }

        public String getRequestId() {
            return ((ThingWebsocketResponse) this.instance).getRequestId();
        }

        public ByteString getRequestIdBytes() {
            return ((ThingWebsocketResponse) this.instance).getRequestIdBytes();
        }

        public Builder setRequestId(String value) {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).setRequestId(value);
            return this;
        }

        public Builder clearRequestId() {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).clearRequestId();
            return this;
        }

        public Builder setRequestIdBytes(ByteString value) {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).setRequestIdBytes(value);
            return this;
        }

        public ByteString getData() {
            return ((ThingWebsocketResponse) this.instance).getData();
        }

        public Builder setData(ByteString value) {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).setData(value);
            return this;
        }

        public Builder clearData() {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).clearData();
            return this;
        }

        public long getHomeId() {
            return ((ThingWebsocketResponse) this.instance).getHomeId();
        }

        public Builder setHomeId(long value) {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).setHomeId(value);
            return this;
        }

        public Builder clearHomeId() {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).clearHomeId();
            return this;
        }

        public int getOptionsCount() {
            return ((ThingWebsocketResponse) this.instance).getOptionsMap().size();
        }

        public boolean containsOptions(String key) {
            if (key != null) {
                return ((ThingWebsocketResponse) this.instance).getOptionsMap().containsKey(key);
            }
            throw null;
        }

        public Builder clearOptions() {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).getMutableOptionsMap().clear();
            return this;
        }

        public Builder removeOptions(String key) {
            if (key != null) {
                copyOnWrite();
                ((ThingWebsocketResponse) this.instance).getMutableOptionsMap().remove(key);
                return this;
            }
            throw null;
        }

        @Deprecated
        public Map<String, String> getOptions() {
            return getOptionsMap();
        }

        public Map<String, String> getOptionsMap() {
            return Collections.unmodifiableMap(((ThingWebsocketResponse) this.instance).getOptionsMap());
        }

        public String getOptionsOrDefault(String key, String defaultValue) {
            if (key == null) {
                throw null;
            }
            Map<String, String> map = ((ThingWebsocketResponse) this.instance).getOptionsMap();
            if (map.containsKey(key)) {
                defaultValue = (String) map.get(key);
            }
            return defaultValue;
        }

        public String getOptionsOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = ((ThingWebsocketResponse) this.instance).getOptionsMap();
                if (map.containsKey(key)) {
                    return (String) map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw null;
        }

        public Builder putOptions(String key, String value) {
            if (key == null) {
                throw null;
            } else if (value != null) {
                copyOnWrite();
                ((ThingWebsocketResponse) this.instance).getMutableOptionsMap().put(key, value);
                return this;
            } else {
                throw null;
            }
        }

        public Builder putAllOptions(Map<String, String> values) {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).getMutableOptionsMap().putAll(values);
            return this;
        }

        public boolean getEnd() {
            return ((ThingWebsocketResponse) this.instance).getEnd();
        }

        public Builder setEnd(boolean value) {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).setEnd(value);
            return this;
        }

        public Builder clearEnd() {
            copyOnWrite();
            ((ThingWebsocketResponse) this.instance).clearEnd();
            return this;
        }
    }

    private static final class OptionsDefaultEntryHolder {
        static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");

        private OptionsDefaultEntryHolder() {
        }
    }

    private ThingWebsocketResponse() {
    }

    public String getCode() {
        return this.code_;
    }

    public ByteString getCodeBytes() {
        return ByteString.copyFromUtf8(this.code_);
    }

    private void setCode(String value) {
        if (value != null) {
            this.code_ = value;
            return;
        }
        throw null;
    }

    private void clearCode() {
        this.code_ = getDefaultInstance().getCode();
    }

    private void setCodeBytes(ByteString value) {
        if (value != null) {
            checkByteStringIsUtf8(value);
            this.code_ = value.toStringUtf8();
            return;
        }
        throw null;
    }

    public String getMessage() {
        return this.message_;
    }

    public ByteString getMessageBytes() {
        return ByteString.copyFromUtf8(this.message_);
    }

    private void setMessage(String value) {
        if (value != null) {
            this.message_ = value;
            return;
        }
        throw null;
    }

    private void clearMessage() {
        this.message_ = getDefaultInstance().getMessage();
    }

    private void setMessageBytes(ByteString value) {
        if (value != null) {
            checkByteStringIsUtf8(value);
            this.message_ = value.toStringUtf8();
            return;
        }
        throw null;
    }

    public String getRequestId() {
        return this.requestId_;
    }

    public ByteString getRequestIdBytes() {
        return ByteString.copyFromUtf8(this.requestId_);
    }

    private void setRequestId(String value) {
        if (value != null) {
            this.requestId_ = value;
            return;
        }
        throw null;
    }

    private void clearRequestId() {
        this.requestId_ = getDefaultInstance().getRequestId();
    }

    private void setRequestIdBytes(ByteString value) {
        if (value != null) {
            checkByteStringIsUtf8(value);
            this.requestId_ = value.toStringUtf8();
            return;
        }
        throw null;
    }

    public ByteString getData() {
        return this.data_;
    }

    private void setData(ByteString value) {
        if (value != null) {
            this.data_ = value;
            return;
        }
        throw null;
    }

    private void clearData() {
        this.data_ = getDefaultInstance().getData();
    }

    public long getHomeId() {
        return this.homeId_;
    }

    private void setHomeId(long value) {
        this.homeId_ = value;
    }

    private void clearHomeId() {
        this.homeId_ = 0;
    }

    private MapFieldLite<String, String> internalGetOptions() {
        return this.options_;
    }

    private MapFieldLite<String, String> internalGetMutableOptions() {
        if (!this.options_.isMutable()) {
            this.options_ = this.options_.mutableCopy();
        }
        return this.options_;
    }

    public int getOptionsCount() {
        return internalGetOptions().size();
    }

    public boolean containsOptions(String key) {
        if (key != null) {
            return internalGetOptions().containsKey(key);
        }
        throw null;
    }

    @Deprecated
    public Map<String, String> getOptions() {
        return getOptionsMap();
    }

    public Map<String, String> getOptionsMap() {
        return Collections.unmodifiableMap(internalGetOptions());
    }

    public String getOptionsOrDefault(String key, String defaultValue) {
        if (key == null) {
            throw null;
        }
        MapFieldLite<String, String> map = internalGetOptions();
        if (map.containsKey(key)) {
            defaultValue = (String) map.get(key);
        }
        return defaultValue;
    }

    public String getOptionsOrThrow(String key) {
        if (key != null) {
            MapFieldLite<String, String> map = internalGetOptions();
            if (map.containsKey(key)) {
                return (String) map.get(key);
            }
            throw new IllegalArgumentException();
        }
        throw null;
    }

    private Map<String, String> getMutableOptionsMap() {
        return internalGetMutableOptions();
    }

    public boolean getEnd() {
        return this.end_;
    }

    private void setEnd(boolean value) {
        this.end_ = value;
    }

    private void clearEnd() {
        this.end_ = false;
    }

    public static ThingWebsocketResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (ThingWebsocketResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ThingWebsocketResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ThingWebsocketResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ThingWebsocketResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (ThingWebsocketResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ThingWebsocketResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ThingWebsocketResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ThingWebsocketResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ThingWebsocketResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ThingWebsocketResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ThingWebsocketResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ThingWebsocketResponse parseFrom(InputStream input) throws IOException {
        return (ThingWebsocketResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ThingWebsocketResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ThingWebsocketResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ThingWebsocketResponse parseDelimitedFrom(InputStream input) throws IOException {
        return (ThingWebsocketResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ThingWebsocketResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ThingWebsocketResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ThingWebsocketResponse parseFrom(CodedInputStream input) throws IOException {
        return (ThingWebsocketResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ThingWebsocketResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ThingWebsocketResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(ThingWebsocketResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ThingWebsocketResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0000\u0001\n\u0007\u0001\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003Ȉ\u0004\n\u0005\u0002\t2\n\u0007", new Object[]{"code_", "message_", "requestId_", "data_", "homeId_", "options_", OptionsDefaultEntryHolder.defaultEntry, "end_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<ThingWebsocketResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (ThingWebsocketResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(ThingWebsocketResponse.class, DEFAULT_INSTANCE);
    }

    public static ThingWebsocketResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ThingWebsocketResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
