/*
 * Reads text aloud through one Android TextToSpeech engine held in a static field, using a single
 * call that toggles between speaking and stopping. getInstance creates the lazily built singleton
 * and the engine, and sets the engine to Locale.CHINA once it reports successful init. startSpeak
 * and stop are static but use that engine, so getInstance must have run first. The static
 * isSpeaking flag carries the toggle state between calls.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class ReadingNewspapersUtil {

    private static boolean isSpeaking = false;
    private static TextToSpeech textToSpeech; //android 自带语音合成类

    private static volatile ReadingNewspapersUtil readingNewspapersUtil;

    private ReadingNewspapersUtil(){

    }

    public static ReadingNewspapersUtil getInstance(Context context){
        if (readingNewspapersUtil == null){
            synchronized (ReadingNewspapersUtil.class){
                if (readingNewspapersUtil == null){
                    readingNewspapersUtil = new ReadingNewspapersUtil();
                }
            }
        }

        // The engine is created only on the first call, so contexts passed on later calls are not
        // used.
        if (textToSpeech == null){
            textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS){
                        int result = textToSpeech.setLanguage(Locale.CHINA);
                        if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
                            ToastUtils.show("数据丢失或不支持");
                        }
                    }
                }
            });
        }
        return readingNewspapersUtil;
    }

    public static void startSpeak(String content){
        // The flag is set by the last speak and cleared only by stop() or this branch, so a second
        // call stops speech rather than restarting it.
        if (isSpeaking) {
            textToSpeech.stop();
            isSpeaking = false;
        } else{
            if (content.length() <= 0){
                ToastUtils.show("正在获取新闻数据,请稍后...");
            }

            if (content.length() > 0) {
                if (textToSpeech != null && !textToSpeech.isSpeaking()) {
                    textToSpeech.setPitch(0.5f);//方法用来控制音调
                    textToSpeech.setSpeechRate(1.5f);//用来控制语速
                    textToSpeech.speak(content,TextToSpeech.QUEUE_FLUSH, null);
                    isSpeaking = true;
                }
            }
        }
    }

    public static void stop(){
        if (textToSpeech != null){
            textToSpeech.stop();
        }
        isSpeaking = false;
    }
}
