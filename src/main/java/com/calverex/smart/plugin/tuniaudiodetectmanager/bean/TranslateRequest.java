/*
 * Source text with origin and target languages; needTts defaults to false.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class TranslateRequest {
    public String originText;
    public String originLanguage;
    public String targetLanguage;
    public boolean needTts;
}
