// Stand-in for the Baidu voice recognition SDK (not served here): the app only declares fields
// of this type; voice input itself goes through the "com.baidu.action.RECOGNIZE_SPEECH" intent.
package com.baidu.voicerecognition.android.ui;

public class BaiduASRDigitalDialog {
}
