/*
 * Records microphone audio to an AMR-NB file and checks whether real sound data arrives.
 * startRecord prepares a fresh output file, replaces any running recorder, configures and starts
 * MediaRecorder, and begins amplitude sampling. stopRecord stamps the stop time and releases the
 * recorder, and getDuration turns the two stamps into seconds. Sampling runs on the handler every
 * 100 ms while isClick is true; ten identical readings show a permission dialog and notify the
 * RecordStatusInterface. Static helpers choose a cache path for a voice file by URL and copy a
 * recording to a fixed cache file.
 */
package cn.velrenex.doctor.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import cn.velrenex.doctor.widget.dialog.TipsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import totem.util.StringUtils;

/**
 * 音频录制管理类
 */
public class RecordManager {

    /**
     * Non-null only between startRecord and stopRecord; stopRecord sets it back to null after
     * release, and startRecord treats a non-null value as an earlier recording that must be
     * stopped first.
     */
    private MediaRecorder recorder;

    private long startTime;

    /**
     * Set only when stopRecord finds a live recorder, so a second stop keeps the first stop time.
     */
    private long stopTime;
    //输出文件
    private File outputFile;
    //录制状态
    private boolean isRecording;
    //录音权限
    public boolean isClick = false;
    /**
     * Holds the first ten amplitude samples; vocNum counts the filled slots and stops at 10
     * because sampling ends there.
     */
    private int[] vocAuthority = new int[10];
    private int vocNum = 0;
    private Context context;
    /**
     * Stays true while samples are being gathered and also when all ten were identical;
     * getRecordStatus sets it false only when the samples differed, so false means sound data was
     * seen.
     */
    private boolean check = true;

    private final int MSG_ERROR_AUDIO_RECORD = 1;
    private final int CIRCULATE_DELAYED = 2;


    /**
     * Built without a Looper argument, so messages are delivered on the thread that constructs the
     * RecordManager, which is where the dialog below is shown.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR_AUDIO_RECORD:
                    TipsDialog tipsDialog = new TipsDialog(context) {
                        @Override
                        public void okClickCallBack() {
                            dismiss();
                        }
                    };

                    tipsDialog.setTitle("提示");
                    tipsDialog.setContent("无法获取录音数据，可能是录音权限被禁用了，请在手机应用权限管理中打开好孕帮的录音权限");
                    tipsDialog.setOKBtn("确定");
                    tipsDialog.show();
                    if (recordStatusInterface != null) {
                        recordStatusInterface.discontinue();//中断了录音
                    }
                    break;
                case CIRCULATE_DELAYED:
                    // isClick is the switch for the sampling loop: when it is false a pending tick
                    // does nothing and queues no new tick, so the loop ends.
                    if (!isClick){
                        return;
                    }
                    getRecordStatus();
                    break;
            }
        }
    };

    private RecordStatusInterface recordStatusInterface;//录音中断接口

    /**
     * On API 19 and above the file goes in the app's external "record" folder, named by
     * BaseUtil.makeMD5 of the current time in seconds, so managers made in the same second share a
     * name; older versions use the TEMP directory.
     */
    public RecordManager(Context context, RecordStatusInterface recordStatusInterface) {
        this.context = context;
        this.recordStatusInterface = recordStatusInterface;

        if (Build.VERSION.SDK_INT >= 19) {
            File externalFilesDir = context.getExternalFilesDir("record");
            outputFile = new File(externalFilesDir.toString(), BaseUtil.makeMD5("" + System.currentTimeMillis() / 1000));
        } else {
            outputFile = new File(GlobalConstant.Directorys.TEMP + "record" + System.currentTimeMillis() / 1000);
        }
    }

    /** 旧版聊天页用：录在临时目录，不查录音权限 */
    public RecordManager() {
        outputFile = new File(GlobalConstant.Directorys.TEMP + "record" + System.currentTimeMillis() / 1000);
    }

    public void start() throws RecordException {
        startRecord();
    }

    public void stop() {
        stopRecord();
    }

    public File getRecordFile() {
        return outputFile;
    }

    /** 0 空闲，1 正在录制 */
    public int getState() {
        return isRecording ? 1 : 0;
    }

    public int getAmplitude() {
        return getMaxAmplitude();
    }

    /**
     * 开始录制
     *
     * @throws RecordException 创建文件失败，录制失败等等
     */
    public void startRecord() throws RecordException {
        // Sampling state is reset before each recording so readings from an earlier run cannot
        // count toward the ten-sample check.
        vocAuthority = new int[10];
        vocNum = 0;
        check = true;
        // The file is prepared before any recorder work, so a RecordException here leaves the
        // current recorder untouched.
        initOutputFile();

        if (recorder != null) {

            stopRecord();
        }
        try {
            recorder = new MediaRecorder();

            // Takes the first amplitude sample and queues the next one 100 ms later.
            getRecordStatus();

            // MediaRecorder requires this order: audio source, then output format, then output
            // file and encoder, then prepare, then start; calls out of order throw
            // IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setOutputFile(outputFile.getAbsolutePath());

            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            try {
                recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // startTime and isRecording are set only after start() returns, so a failed start
            // leaves isRecording false.
            recorder.start();
            startTime = System.currentTimeMillis();
            isRecording = true;

        } catch (IllegalStateException e) {
            e.printStackTrace();
            // IllegalStateException is unchecked, so it reaches the caller even though the
            // signature only declares RecordException.
            throw e;
        }
    }

    // 连续采样振幅，若10次采样值全部相同，则认为录音权限被禁用
    private void getRecordStatus() {
        if (recorder != null) {
            int maxAmplitude = recorder.getMaxAmplitude();//获取振幅
            if (check) {
                // Example: ten readings of 0 form a set of size 1 and post the error message;
                // readings 0, 0, 1200 and so on form a larger set and set check to false. Neither
                // case queues another tick, so sampling stops after the tenth sample.
                if (vocNum >= 10) {
                    Set set = new HashSet();
                    for (int i = 0; i < vocNum; i++) {
                        set.add(vocAuthority[i]);
                    }
                    if (set.size() == 1) {
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_ERROR_AUDIO_RECORD);
                        }
                    } else {

                        check = false;
                    }
                } else {

                    // One reading per tick; with the 100 ms delay the ten samples span about one
                    // second while isClick stays true.
                    vocAuthority[vocNum] = maxAmplitude;
                    vocNum++;

                    handler.sendEmptyMessageDelayed(CIRCULATE_DELAYED, 100);
                }
            }

        }
    }

    //  判断录音权限
    public boolean getCheck(){
        return  check;
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        isRecording = false;
        try {
            if (recorder != null) {
                stopTime = System.currentTimeMillis();
                // stop() throws when nothing was captured; the catch logs it and still releases
                // the recorder and clears the field.
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * 获取录制时长(s)
     */
    public int getDuration() {
        // Integer division truncates: startTime 1000 and stopTime 3999 give 2 seconds.
        return (int) ((stopTime - startTime) / 1000);//转换成秒
    }

    /**
     * 创建文件
     *
     * @throws RecordException
     */
    private void initOutputFile() throws RecordException {
        // Each failing step raises a RecordException with its own message: the parent folder
        // cannot be made, the old file cannot be deleted, or the new file cannot be created.
        if (!outputFile.getParentFile().exists()) {
            boolean mkdir = outputFile.getParentFile().mkdirs();
            if (!mkdir) {
                throw new RecordException("创建目录失败");
            }
        }

        // An existing file at the path is deleted first, so each recording starts from an empty
        // file.
        if (outputFile.exists()) {
            boolean delete = outputFile.delete();
            if (!delete) {
                throw new RecordException("删除文件失败");
            }

        }
        try {
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RecordException("创建失败文件失败");
        }
    }

    /**
     * @return 输出文件
     */
    public File getOutputFile(Context context) {
        // May replace outputFile: when its folder is gone on API 19 and above, a new time-based
        // name in the external "record" folder is chosen, and getRecordFile then returns that new
        // file.
        if (!outputFile.getParentFile().exists()) {
            if (Build.VERSION.SDK_INT >= 19) {
                File externalFilesDir = context.getExternalFilesDir("record");
                outputFile = new File(externalFilesDir.toString(), BaseUtil.makeMD5("" + System.currentTimeMillis() / 1000));
                if (!outputFile.getParentFile().exists()) {
                    outputFile.getParentFile().mkdirs();
                }
            } else {
                outputFile.getParentFile().mkdirs();
            }
        }
        return outputFile;
    }

    /**
     * 获取录制音频的音量 min=0 , max=32767
     */
    public int getMaxAmplitude() {
        try {
            // Returns 0 both when no recorder exists and when the call throws, so 0 does not tell
            // silence from an idle recorder.
            return recorder != null ? recorder.getMaxAmplitude() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void saveCacheVoice(File outputFile) {

        // Copies the given file byte for byte to one fixed cache path, so each call overwrites the
        // previous copy; any I/O error is printed and swallowed.
        String path = GlobalConstant.Directorys.TEMP + "record/cache";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            FileInputStream fileInputStream = new FileInputStream(outputFile);
            byte[] b = new byte[1024];
            int n = 0;
            while ((n = fileInputStream.read(b)) != -1) {
                fileOutputStream.write(b, 0, n);
            }
            fileInputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static File getVoiceFile(String url, Context context) {
        // The name is derived from the URL, so the same URL always maps to the same path and
        // callers can find an earlier download there.
        File outputFile = new File(new File(GlobalConstant.Directorys.TEMP_AUDIO), StringUtils.toMD5(url));
        if (!outputFile.getParentFile().exists()) {
            // When the TEMP_AUDIO folder does not exist on API 19 and above, the file goes to the
            // external "record" folder instead, named by BaseUtil.makeMD5 of the URL.
            if (Build.VERSION.SDK_INT >= 19) {
                File externalFilesDir = context.getExternalFilesDir("record");
                outputFile = new File(externalFilesDir.toString(), BaseUtil.makeMD5(url));
                outputFile.getParentFile().mkdirs();
            } else {
                outputFile.getParentFile().mkdirs();
            }
        }
        return outputFile;
    }

    /**
     * @return 是否正在录制
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 标记正在录制
     */
    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public interface RecordStatusInterface {
        void discontinue();
    }

    /**
     * Non-static inner class, so each instance holds a reference to the RecordManager that created
     * it.
     */
    public class RecordException extends Exception {
        public RecordException(String message) {
            super(message);
        }
    }

}
