package com.calverex.smart.audiocodec.api;

/**
 * 音频解码器接口
 */
public interface ThingAudioDecoderInterface {
    /**
     * 初始化解码器
     * 
     * @return 0成功，负数为错误码
     */
    int initialize();

    /**
     * 解析音频文件信息
     * 
     * @param filePath 文件路径
     * @return 音频文件信息，如果解析失败返回null
     */
    ThingAudioFileInfo parseFileInfo(String filePath);

    /**
     * 設置输出配置
     * 
     * @param config 输出配置
     */
    int setOutputConfig(ThingAudioOutputConfig config);

    /**
     * 获取当前输出配置
     * 
     * @return 输出配置，如果未设置返回null
     */
    ThingAudioOutputConfig getOutputConfig();

    /**
     * 解码音频文件为PCM数据
     * 
     * @param filePath 文件路径
     * @return 0成功，负数为错误码
     */
    int decodeFromFile(String filePath);

    /**
     * 流式音频数据解码
     * 
     * @param streamData 流数据
     * @param dataSize 流数据大小
     * @return 0成功，负数为错误码
     */
    int decodeFromStream(byte[] streamData, int dataSize);

    /**
     * 停止解码
     * 
     * @return 0成功，负数为错误码
     */
    int stopDecode();

    /**
     * 检查是否正在解码
     * 
     * @return true正在解码，false未解码
     */
    boolean isDecoding();

    /**
     * 销毁解码器实例
     * 
     * @return 0成功，负数为错误码
     */
    int destroy();
}
