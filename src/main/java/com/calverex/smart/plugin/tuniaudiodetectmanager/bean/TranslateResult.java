/*
 * Repeats TranslateRequest's three string fields and adds translateText and ttsPath.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class TranslateResult {
    public String originText;
    public String originLanguage;
    public String targetLanguage;
    public String translateText;
    public String ttsPath;
}
