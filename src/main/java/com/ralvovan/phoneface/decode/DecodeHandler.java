/*
 * Runs a per-frame face capture and liveness state machine. handleMessage passes DECODE frames to
 * decodeArray, which converts YUV to RGB, rotates by camera orientation and device index, and
 * detects a face through SsDuck. It then checks pupil distance and dispatches to the action check
 * chosen by randomState. Each action check takes three readings into tempValue as a baseline,
 * saves a clear frame to list when a later reading moves far enough, and posts to the inner
 * handler, which picks the next action from fragment.arr or sets liveCheckSuccess and
 * normalPicSuccess. Once both flags are set, the saved frames are cropped, JPEG-encoded and sent
 * as PHOTO_VERFY_SUCCESS, while a background task counts down timeLeft.
 */
package com.ralvovan.phoneface.decode;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.smartshino.face.FaceAttr;
import com.smartshino.face.SsDuck;
import com.ralvovan.Constants;
import com.ralvovan.phoneface.common.executor.AsyncTaskExecInterface;
import com.ralvovan.phoneface.common.executor.AsyncTaskExecManager;
import com.ralvovan.phoneface.model.result.ResultPointCallback;
import com.ralvovan.phoneface.ui.fragment.CameraFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
@SuppressLint("NewApi")
public final class DecodeHandler extends Handler implements IConstants {

    public static final int ALWAYS_DETECT = 0;
    public static final int DETECT_ALL = 0;
    public static final int DETECT_RECT = 1;

    private static final String TAG = DecodeHandler.class.getSimpleName();

    /**
     * ENV_SET是算法的环境变量句柄
     */
    public static long ENV_SET;
    /**
     * One-element out-parameter for SsMobiDinit; its first element is copied into the static
     * ENV_SET after every init so the later SsMobiFrame and SsMobiIsoGo calls use the same handle.
     */
    private static long[] phEnvSet = new long[1];
    /**
     * Source of every tuning value read per frame (thresholds, sizes, interfaceType, action list),
     * and the target of result messages through its handler.
     */
    private final CameraFragment fragment;
    /**
     * 保存临时测量的值
     */
    private int[] tempValue;
    /**
     * 基准值，取缓存值中的最小值
     */
    private int baseline;
    // 是否继续处理消息
    private boolean running = true;
    // 值还原到零,用于再次统计数据
    private int times = 0;
    // 活体校验成功的标记位
    private boolean liveCheckSuccess = false;
    // 正常图片获取成功的标记位
    private boolean normalPicSuccess = false;
    /**
     * 是否可以计时
     */
    private volatile boolean downTime = true;
    /**
     * 是否已经发送过
     */
    private boolean isSended = false;
    /**
     * 未检测到人脸的次数
     */
    private int countNoFace;
    /**
     * 瞳距过大的次数
     */
    private int tooNearCount = 0;
    /**
     * 瞳距过小的次数
     */
    private int tooFarCount = 0;
    /**
     * 计时异步任务
     */
    private TimerActionAsyncTask timerActionAsyncTask;
    /**
     * 计时异步线程池
     */
    private AsyncTaskExecInterface taskExecAction;
    /**
     * 人脸算法接口
     */
    private final SsDuck ssDuck;
    /**
     * 回调给界面一个标识画的点
     */
    private final ResultPointCallback resultPointCallback;
    // 当前随机动作
    private int randomState = -1;
    // 保存好了的照片可能有多帧
    private ArrayList<byte[]> list = new ArrayList<byte[]>();
    // tc存储头部偏转角，脸部翻转角，眼睛角度，嘴巴张开程度，人脸位置
    private FaceAttr faceAttr = new FaceAttr();
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds DecodeHandler. The action checks post to it: what 1 means an action was completed,
     * and what 0 means the final eye check passed.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("deprecation")
        public void handleMessage(final Message msg) {
            if (fragment.isAudio == 1) {
                // 语音检测
                fragment.soundPool.play(1, 1, 1, 1, 0, 1);
            }

            try {
                // Blocks this handler's thread for one second after the optional sound and before
                // the state change, so the new randomState takes effect only after the pause.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            switch (msg.what) {
                // Scans fragment.arr from index 1 (index 0 is never taken here) for the first
                // entry not equal to -100, uses it as the next action and overwrites it with -100
                // so it is not picked again. For example, with arr {4, 10, 5} the first message
                // picks 10 and the second picks 5.
                case 1:
                    int i = 1;
                    for (; i < fragment.arr.length; i++) {
                        if (fragment.arr[i] != -100) {
                            randomState = fragment.arr[i];
                            fragment.arr[i] = -100;
                            break;
                        }
                    }
                    // No unused entry remains, so the loop ran to the end: the sequence finishes
                    // with the eye check (state 0), and the liveness part counts as done.
                    if (i == fragment.arr.length) {
                        randomState = 0;
                        liveCheckSuccess = true;
                    }
                    break;
                case 0:
                    // Only when fragment.isActived is 1 does this final step also mark liveness.
                    if (fragment.isActived == 1) {
                        liveCheckSuccess = true;
                    }
                    normalPicSuccess = true;
                    // -2 matches no case in the action switch of decodeArray, so no further action
                    // check runs after the final eye frame. Clearing passed makes a later eye
                    // check start from the threshold phase again.
                    randomState = -2;
                    passed = false;
                    break;
            }
        }

        ;
    };

    private boolean passed = false;

    /**
     * Starts the timeout countdown at once and sizes tempValue for the three baseline readings
     * that every action check collects before comparing.
     */
    DecodeHandler(CameraFragment activity, SsDuck ssDuck, ResultPointCallback resultPointCallback) {
        fragment = activity;
        this.ssDuck = ssDuck;
        this.resultPointCallback = resultPointCallback;
        taskExecAction = new AsyncTaskExecManager().build();
        onTimerAction();// 闪现画面一进行检测,超时时间
        countNoFace = 0;
        randomState = -1;
        tempValue = new int[3];
    }

    @Override
    public void handleMessage(Message message) {
        // After QUIT has cleared running, every later message is dropped.
        if (!running) {
            return;
        }
        switch (message.what) {
            case ONTIMER:
                onTimerAction();
                break;
            case DECODE:
                // Frames are ignored once the photo set has been sent (isSended) or while the
                // fragment reports a pause; otherwise arg1 and arg2 carry the frame width and
                // height.
                if (!isSended && !fragment.isPause()) {
                    decodeArray((byte[]) message.obj, message.arg1, message.arg2);
                }
                break;
            case QUIT:
                running = false;
                // Ends the loop of the current thread's looper, so no further messages are
                // processed on it after this one.
                Looper.myLooper().quit();
                timerActionCancel();// 既停止异步线程也置为-1
                break;
            default:
                break;
        }
    }

    /**
     * Re-encodes a bitmap as JPEG at the fragment's imgCompress quality and returns the bytes.
     */
    private byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, fragment.imgCompress, baos);
        return baos.toByteArray();
    }

    /**
     * Two phases. Until passed is set, readings are compared with the smallest of the first three.
     * After that, a frame is saved only if the eye value exceeds 13 and clarity exceeds
     * definitionAsk, which posts what 0 to finish capture.
     */
    private void closeEye(int[] eyes, byte[] data) {

        final int eyeDegree = eyes[0];

        final Message newMsg = new Message();

        if (passed && eyeDegree > 13) {
            if (data != null) {

                // Query 10004 is given the clarity array, and its first element is read right
                // after as the frame clarity.
                ssDuck.SsMobiIsoGo(10004, faceAttr.getClarityArray(), 0, 0,
                        ENV_SET);
                final int clarity = faceAttr.getClarityArray()[0];
                if (clarity > fragment.definitionAsk) {
                    list.add(data);

                    times = 0;
                    newMsg.what = 0;
                    handler.sendMessage(newMsg);
                }
            }
        } else if (eyeDegree > 0) {
            // times is both the count of baseline readings and their index, so only indices 0 to 2
            // are written. Only positive readings count.
            if (times < 3) {
                // 保存数值，用于后面的计算
                tempValue[times] = eyeDegree;
                times++;
            } else {
                // 开始统计
                Arrays.sort(tempValue);
                // 取最小值作为基准
                baseline = tempValue[0];
                int value = eyeDegree - baseline;
                if (value < 0) {
                    value = -value;
                }
                if (value > fragment.eyeThrd) {
                    passed = true;
                }
            }
        }
    }

    /**
     * Handles one camera frame. It sets result to FIND_FACE or NO_FACE and reports it, drives the
     * current action check, and sends the final photo set once both success flags are set.
     */
    private void decodeArray(byte[] data, int width, int height) {

        // Passed to DoRotate, and all later steps (init, crop rectangle, clamping) read the frame
        // size from srcSize rather than from width and height.
        int srcSize[] = {width, height};// 定义宽高数组
        com.ralvovan.phoneface.model.result.Result result = null;
        byte[] rgbArray = null;

        if (data != null) {
            // 图像宽高经过旋转等处理
            rgbArray = new byte[width * height * 3];
            ssDuck.YuvToRgb(data, width, height, rgbArray);

            int imgOri = fragment.getCameraManager().getOrientation();// 获取相机角度信息
            // 图像旋转仅针对RGB图像，raw图像不旋转
            if (fragment.deviceIdx == 1) {
                if (!Constants.isDebug) {
                    switch (imgOri) {
                        case 0:// 正常
                            ssDuck.DoRotate(rgbArray, srcSize, 0);
                            break;
                        case 90:
                            ssDuck.DoRotate(rgbArray, srcSize, 1);// 右转90度
                            break;
                        case 180:
                            ssDuck.DoRotate(rgbArray, srcSize, 2);// 180
                            break;
                        case 270:
                            ssDuck.DoRotate(rgbArray, srcSize, -1);// 左转90度
                            break;
                        default:
                            break;
                    }
                } else {
                    if (imgOri == 180) {
                        ssDuck.DoRotate(rgbArray, srcSize, -1);// 左转90度
                    }
                }

            } else {

                if (!Constants.isDebug) {
                    switch (imgOri) {
                        case 0:// 正常
                            ssDuck.DoRotate(rgbArray, srcSize, 0);
                            break;
                        case 90:
                            ssDuck.DoRotate(rgbArray, srcSize, -1);// 左转90度
                            break;
                        case 180:
                            ssDuck.DoRotate(rgbArray, srcSize, 2);// 180
                            break;
                        case 270:
                            ssDuck.DoRotate(rgbArray, srcSize, 1);// 右转90度

                            break;
                        default:
                            break;
                    }
                } else {
                    if (imgOri == 180) {
                        ssDuck.DoRotate(rgbArray, srcSize, -1);// 左转90度
                    }
                }
            }

            // -1 means no action has been chosen yet, so the starting action comes from the
            // fragment.
            if (randomState == -1) {
                randomState = fragment.randomState;
            }

            // bufKey and the fixed bufPerm values go straight to SsMobiDinit. Entries 3, 5 and 6
            // of bufPerm stay zero.
            byte[] bufKey = new byte[1];

            int[] bufPerm = new int[7];
            bufPerm[0] = 28;
            bufPerm[1] = 1;
            bufPerm[2] = 80;
            bufPerm[4] = 65;

            int packSize = 0;
            // Initialisation runs on every frame with the current srcSize, and the handle it
            // writes into phEnvSet is published through ENV_SET for this frame's calls.
            int mobiInitCode = ssDuck.SsMobiDinit(phEnvSet, srcSize[0], srcSize[1], 1,
                    bufKey, bufPerm);

            ENV_SET = phEnvSet[0];

            // A non-negative return means a face was found.
            int frameResult = ssDuck.SsMobiFrame(rgbArray, packSize, 1, ENV_SET);
            // 查找到人脸
            if (frameResult >= 0) {
                result = new com.ralvovan.phoneface.model.result.Result("FIND_FACE", null);
                // All interfaceType branches in this method make the same callback and differ only
                // in the second argument: 1, 2 and 3 are passed through, and any other value
                // becomes 0.
                if (fragment.interfaceType == 1) {
                    resultPointCallback.foundPossibleResultPoint(-1, 1, 1);
                } else if (fragment.interfaceType == 2) {
                    resultPointCallback.foundPossibleResultPoint(-1, 2, 1);
                } else if (fragment.interfaceType == 3) {
                    resultPointCallback.foundPossibleResultPoint(-1, 3, 1);
                } else {
                    resultPointCallback.foundPossibleResultPoint(-1, 0, 1);
                }
                // 测量距离
                int pupilDistMax = fragment.pupilDistMax;
                int pupilDistMin = fragment.pupilDistMin;

                // Query 5 fills the eye point array; elements 0 and 1 and elements 2 and 3 are
                // read as two points. For example, (100,200) and (160,208) give sqrt(3600 + 64),
                // about 60.5.
                ssDuck.SsMobiIsoGo(5, faceAttr.getEyePoints(), 0, 0, ENV_SET);
                int eyes[] = faceAttr.getEyePoints();

                double distanceEyes = Math.sqrt((eyes[2] - eyes[0]) * (eyes[2] - eyes[0])
                        + (eyes[3] - eyes[1]) * (eyes[3] - eyes[1]));
                if (distanceEyes > pupilDistMax) {
                    // The near and far counters are reset only when the distance is back in range,
                    // so the hint code 7 fires on the third out-of-range frame and on each one
                    // after it.
                    tooNearCount++;
                    if (tooNearCount >= 3) {
                        if (fragment.interfaceType == 1) {
                            resultPointCallback.foundPossibleResultPoint(
                                    7, 1, 1);
                        } else if (fragment.interfaceType == 2) {
                            resultPointCallback.foundPossibleResultPoint(
                                    7, 2, 1);
                        } else if (fragment.interfaceType == 3) {
                            resultPointCallback.foundPossibleResultPoint(
                                    7, 3, 1);
                        } else {
                            resultPointCallback.foundPossibleResultPoint(
                                    7, 0, 1);
                        }
                    }
                } else if (distanceEyes < pupilDistMin) {
                    // Same counting as the near case, but the callback code here is 6.
                    tooFarCount++;
                    if (tooFarCount >= 3) {
                        if (fragment.interfaceType == 1) {
                            resultPointCallback.foundPossibleResultPoint(
                                    6, 1, 1);
                        } else if (fragment.interfaceType == 2) {
                            resultPointCallback.foundPossibleResultPoint(
                                    6, 2, 1);
                        } else if (fragment.interfaceType == 3) {
                            resultPointCallback.foundPossibleResultPoint(
                                    6, 3, 1);
                        } else {
                            resultPointCallback.foundPossibleResultPoint(
                                    6, 0, 1);
                        }
                    }
                } else if (distanceEyes >= pupilDistMin && distanceEyes <= pupilDistMax) {
                    // Clearing both counters means a later out-of-range run needs three frames
                    // again before a hint is shown.
                    tooNearCount = 0;
                    tooFarCount = 0;
                    // 进行活体检测
                    if (fragment.command.isCheckLive()) {

                        // 10 runs nodHeadDown, 9 runs nodHeadUp, 5 runs openMouth, 3 runs yaw and
                        // 0 runs closeEye. Each first reports the action code to the callback. Any
                        // other value, including -2, does nothing on this frame.
                        int actionType = randomState;

                        switch (actionType) {
                            case 10:
                                if (fragment.interfaceType == 1) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 1, 1);
                                } else if (fragment.interfaceType == 2) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 2, 1);
                                } else if (fragment.interfaceType == 3) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 3, 1);
                                } else {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 0, 1);
                                }
                                // Query 0 fills the head position array. The nod checks read
                                // element 1 of it, and yaw reads element 0.
                                ssDuck.SsMobiIsoGo(0, faceAttr.getHeadPosition(), 0, 0, ENV_SET);
                                nodHeadDown(faceAttr.getHeadPosition(), rgbArray);
                                break;
                            case 9:
                                if (fragment.interfaceType == 1) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 1, 1);
                                } else if (fragment.interfaceType == 2) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 2, 1);
                                } else if (fragment.interfaceType == 3) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 3, 1);
                                } else {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 0, 1);
                                }

                                ssDuck.SsMobiIsoGo(0, faceAttr.getHeadPosition(), 0, 0, ENV_SET);
                                nodHeadUp(faceAttr.getHeadPosition(), rgbArray);
                                break;
                            case 5:
                                if (fragment.interfaceType == 1) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 1, 1);
                                } else if (fragment.interfaceType == 2) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 2, 1);
                                } else if (fragment.interfaceType == 3) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 3, 1);
                                } else {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 0, 1);
                                }
                                // Query 8 fills the mouth array, whose first element is the
                                // opening value.
                                ssDuck.SsMobiIsoGo(8,
                                        faceAttr.getMouthArrayDegree(), 0, 0, ENV_SET);
                                openMouth(faceAttr.getMouthArrayDegree(), rgbArray);
                                break;

                            case 3:
                                if (fragment.interfaceType == 1) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 1, 1);
                                } else if (fragment.interfaceType == 2) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 2, 1);
                                } else if (fragment.interfaceType == 3) {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 3, 1);
                                } else {
                                    resultPointCallback.foundPossibleResultPoint(
                                            actionType, 0, 1);
                                }
                                ssDuck.SsMobiIsoGo(0, faceAttr.getHeadPosition(), 0, 0, ENV_SET);
                                yaw(faceAttr.getHeadPosition(), rgbArray);
                                break;
                            case 0:
                                if (fragment.interfaceType == 1) {
                                    resultPointCallback.foundPossibleResultPoint(actionType, 1, 1);
                                } else if (fragment.interfaceType == 2) {
                                    resultPointCallback.foundPossibleResultPoint(actionType, 2, 1);
                                } else if (fragment.interfaceType == 3) {
                                    resultPointCallback.foundPossibleResultPoint(actionType, 3, 1);
                                } else {
                                    resultPointCallback.foundPossibleResultPoint(actionType, 0, 1);
                                }

                                // Query 6 fills the eye array that closeEye reads.
                                ssDuck.SsMobiIsoGo(6,
                                        faceAttr.getEyeArrayDegree(), 0, 0, ENV_SET);
                                closeEye(faceAttr.getEyeArrayDegree(), rgbArray);
                                break;
                            default:

                                break;
                        }
                    } else {
                        // Without a liveness check, capture only needs in-range frames, counted by
                        // noLiveCheck.
                        noLiveCheck(rgbArray);
                    }
                }
            } else {
                // 未找到人脸
                result = new com.ralvovan.phoneface.model.result.Result("NO_FACE", null);
                // countNoFace is cumulative and is only reset here, so the report with last
                // argument 0 fires on the 11th counted no-face frame and then starts over.
                countNoFace++;
                if (countNoFace > 10) {
                    if (fragment.interfaceType == 1) {
                        resultPointCallback.foundPossibleResultPoint(-1, 1,
                                0);
                    } else if (fragment.interfaceType == 2) {
                        resultPointCallback.foundPossibleResultPoint(-1, 2,
                                0);
                    } else if (fragment.interfaceType == 3) {
                        resultPointCallback.foundPossibleResultPoint(-1, 3,
                                0);
                    } else {
                        resultPointCallback.foundPossibleResultPoint(-1, 0,
                                0);
                    }
                    countNoFace = 0;
                }
            }
        }

        // Any non-null frame produces a result, so the fragment gets DECODE_SUCCEDED for both
        // FIND_FACE and NO_FACE, and DECODE_FAILED only for a null frame.
        Handler handler = fragment.getHandler();
        if (result != null) {
            if (handler != null) {
                Message message = Message.obtain(handler, DECODE_SUCCEDED, result);
                message.sendToTarget();
            }
            // 如果引导用户做指定动作成功
            if (fragment.command != null) {

                // Both flags mean the action sequence and the final frame are complete. The timer
                // stops and progress messages are turned off before the photos are built.
                if (liveCheckSuccess && normalPicSuccess) {
                    timerActionCancel();
                    downTime = false;
                    int cwide = fragment.imgWidth;
                    int cheight = fragment.imgHeight;
                    // The crop is clamped to the frame and centred. For example, a 480x640 frame
                    // with imgWidth 400 and imgHeight 500 gives the rectangle {40, 70, 400, 500}.
                    if (cwide > srcSize[0]) {
                        cwide = srcSize[0];
                    }
                    if (cheight > srcSize[1]) {
                        cheight = srcSize[1];
                    }
                    // One crop buffer is reused for every saved frame, so each frame is fully
                    // processed into lt before the next crop overwrites it.
                    byte[] CRgbBuff = new byte[cwide * cheight * 3];
                    int CRgbRect[] = {srcSize[0] / 2 - cwide / 2, srcSize[1] / 2 - cheight / 2,
                            cwide, cheight};

                    if (list.size() > 0) {
                        ArrayList<byte[]> lt = new ArrayList<byte[]>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                ssDuck.CropImg(CRgbBuff, CRgbRect, list.get(i), srcSize[0], srcSize[1], 0, 0);// 翻转角度0，翻转方向0，
                                int croppingSize[] = {cwide, cheight};
                                // croppingSize is handed to DoRotate, and its values after the
                                // call set the JPEG dimensions and buffer size.
                                ssDuck.DoRotate(CRgbBuff, croppingSize, -1000);
                                int jpgQuality = 0;
                                // The buffer is the raw RGB size plus 1024 bytes, and
                                // decodeByteArray is given the whole buffer.
                                byte JpgBuff[] = new byte[croppingSize[0] * croppingSize[1] * 3
                                        + 1024];
                                ssDuck.RgbToJpg(CRgbBuff, croppingSize[0],
                                        croppingSize[1], JpgBuff, jpgQuality, 0);
                                Bitmap tempBitmap = BitmapFactory.decodeByteArray(JpgBuff, 0,
                                        JpgBuff.length);
                                byte[] listByte = Bitmap2Bytes(tempBitmap);
                                lt.add(listByte);
                            }
                        }
                        // Sends the list of JPEG byte arrays to the fragment. The resets that
                        // follow clear the action list and state, and isSended stops any further
                        // DECODE frames from being processed.
                        Message msg = Message.obtain(handler, PHOTO_VERFY_SUCCESS, lt);
                        msg.sendToTarget();

                        fragment.arr = null;
                        fragment.randomState = -1;
                        randomState = -1;
                        isSended = true;
                        if (fragment.interfaceType == 1) {
                            resultPointCallback.foundPossibleResultPoint(-1, 1,
                                    0);
                        } else if (fragment.interfaceType == 2) {
                            resultPointCallback.foundPossibleResultPoint(-1, 2,
                                    0);
                        } else if (fragment.interfaceType == 3) {
                            resultPointCallback.foundPossibleResultPoint(-1, 3,
                                    0);
                        } else {
                            resultPointCallback.foundPossibleResultPoint(-1, 0,
                                    0);
                        }
                    }
                    // The counters and flags are cleared even when list was empty, so capture must
                    // succeed again before anything is sent.
                    times = 0;
                    liveCheckSuccess = false;
                    normalPicSuccess = false;
                }

            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, DECODE_FAILED);
                message.sendToTarget();
            }
        }
    }

    // 动作状态全部完成
    private void noLiveCheck(byte[] data) {
        // Counts in-range frames: on the fourth call (times 1, 2, 3, 4) the frame is saved, both
        // success flags are set and the count restarts.
        times++;
        if (times == 4) {
            list.add(data);
            times = 0;
            liveCheckSuccess = true;
            normalPicSuccess = true;
        }
    }

    /**
     * 低头
     *
     * @param headPosition
     * @param data
     */
    private void nodHeadDown(int[] headPosition, byte[] data) {
        // Only pitch values strictly between -50 and 50 are used, both for the baseline and for
        // comparison.
        int headLowDegree = headPosition[1];
        // 头部上下摇判断：小于50，大于 -50;
        if (headLowDegree < 50 && headLowDegree > -50) {
            if (times < 3) {
                tempValue[times] = headLowDegree;
                times++;
            } else {
                Arrays.sort(tempValue);
                // 取最小值作为基准
                baseline = tempValue[0];
                int value = headLowDegree - baseline;
                if (value < 0) {
                    value = -value;
                }

                // value is non-negative here, so the check passes when it exceeds the negation of
                // headlowThrd. With a threshold of -15, a change larger than 15 passes.
                if (value > -fragment.headlowThrd) {// 低头,判断到规定值
                    if (data != null) {
                        ssDuck.SsMobiIsoGo(10004, faceAttr.getClarityArray(), 0,
                                0, ENV_SET);
                        int clarity = faceAttr.getClarityArray()[0];
                        // On success the frame is kept, the timer restarts for the next action,
                        // and what 1 advances the sequence.
                        if (clarity > fragment.definitionAsk) {// 清晰度判断
                            list.add(data);
                            times = 0;
                            timerActionCancel();
                            onTimerAction();
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);

                        }
                    }
                }
            }
        }
    }

    /**
     * 点头：上
     *
     * @param headPosition
     * @param data
     */
    private void nodHeadUp(int[] headPosition, byte[] data) {
        // Same baseline scheme as nodHeadDown on element 1, but the absolute change is compared
        // with headHighThrd directly.
        int headHighDegree = headPosition[1];

        if (headHighDegree < 50 && headHighDegree > -50) {
            if (times < 3) {
                tempValue[times] = headHighDegree;
                times++;

            } else {
                Arrays.sort(tempValue);
                // 取最小值作为基准
                baseline = tempValue[0];
                int value = headHighDegree - baseline;

                if (value < 0) {
                    value = -value;
                }

                if (value > fragment.headHighThrd) {// 抬头,判断到规定值
                    if (data != null) {
                        ssDuck.SsMobiIsoGo(10004, faceAttr.getClarityArray(), 0,
                                0, ENV_SET);
                        int clarity = faceAttr.getClarityArray()[0];
                        // On success the frame is saved, the timer restarts for the next action,
                        // and what 1 advances the sequence.
                        if (clarity > fragment.definitionAsk) {// 清晰度判断
                            list.add(data);
                            times = 0;
                            timerActionCancel();
                            onTimerAction();
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }

                }
            }
        }
    }

    /**
     * 张嘴
     *
     * @param mouthDegree
     * @param data
     */
    private void openMouth(int[] mouthDegree, byte[] data) {
        // Only positive opening values feed the baseline and the comparison. The absolute change
        // from the smallest baseline value must exceed mouthThrd.
        final int mouthOpenDegree = mouthDegree[0];

        if (mouthOpenDegree > 0) {
            if (times < 3) {
                tempValue[times] = mouthOpenDegree;
                times++;

            } else {
                Arrays.sort(tempValue);
                // 取最小值作为基准
                baseline = tempValue[0];
                int value = mouthOpenDegree - baseline;

                if (value < 0) {
                    value = -value;
                }

                if (value > fragment.mouthThrd) {// 张嘴,判断到规定值
                    if (data != null) {
                        ssDuck.SsMobiIsoGo(10004, faceAttr.getClarityArray(), 0,
                                0, ENV_SET);
                        int clarity = faceAttr.getClarityArray()[0];
                        if (clarity > fragment.definitionAsk) {// 清晰度判断
                            list.add(data);
                            times = 0;
                            timerActionCancel();
                            onTimerAction();
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);

                        }
                    }

                }
            }
        }
    }

    /**
     * Uses element 2 of the head position with a signed difference. Since the baseline is the
     * minimum, only a rise of more than 8 above it passes.
     */
    private void rollLeft(int[] headPosition, byte[] data) {

        final int shakeHeadLeftDegree = headPosition[2];

        if (shakeHeadLeftDegree < 50 && shakeHeadLeftDegree > -50) {
            if (times < 3) {
                tempValue[times] = shakeHeadLeftDegree;
                times++;

            } else {
                Arrays.sort(tempValue);
                // 取最小值作为基准
                baseline = tempValue[0];
                int value = shakeHeadLeftDegree - baseline;

                if (value > 8) {// 判断到规定值
                    if (data != null) {
                        ssDuck.SsMobiIsoGo(10004, faceAttr.getClarityArray(), 0,
                                0, ENV_SET);
                        int clarity = faceAttr.getClarityArray()[0];
                        if (clarity > fragment.definitionAsk) {// 清晰度判断
                            list.add(data);
                            times = 0;
                            timerActionCancel();
                            onTimerAction();
                            // Plays the sound here and delays the advance message by 1000 ms; the
                            // inner handler may also play it when isAudio is 1.
                            fragment.soundPool.play(1, 1, 1, 1, 0, 1);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessageDelayed(msg, 1000);

                        }
                    }

                }
            }
        }

    }

    /**
     * Mirror of rollLeft on element 2: passes when the reading falls more than 8 below the
     * smallest baseline value.
     */
    private void rollRight(int[] headPosition, byte[] data) {

        final int shakeHeadRightDegree = headPosition[2];

        if (shakeHeadRightDegree < 50 && shakeHeadRightDegree > -50) {
            if (times < 3) {
                tempValue[times] = shakeHeadRightDegree;
                times++;

            } else {
                Arrays.sort(tempValue);
                // 取最小值作为基准
                baseline = tempValue[0];
                int value = shakeHeadRightDegree - baseline;

                if (value < -8) {// 判断到规定值
                    if (data != null) {
                        ssDuck.SsMobiIsoGo(10004, faceAttr.getClarityArray(), 0,
                                0, ENV_SET);
                        int clarity = faceAttr.getClarityArray()[0];
                        if (clarity > fragment.definitionAsk) {// 清晰度判断
                            list.add(data);
                            times = 0;
                            timerActionCancel();
                            onTimerAction();
                            fragment.soundPool.play(1, 1, 1, 1, 0, 1);
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessageDelayed(msg, 1000);

                        }
                    }

                }
            }
        }

    }

    /**
     * The countdown task holds this lock for its whole loop, so a task started by a later
     * onTimerAction waits until the previous loop has ended.
     */
    final byte[] lock = new byte[0];

    // 剩余计时秒数
    volatile int timeLeft = (int) ((Constants.TIME_OUT_DELAY_MS / 1000) / 3);

    /**
     * 结束定时器
     */
    synchronized private void timerActionCancel() {
        // Setting timeLeft to -1 breaks the countdown loop condition, and clearing downTime stops
        // it from posting progress while it winds down.
        if (null != timerActionAsyncTask) {
            timerActionAsyncTask.cancel(true);
            timeLeft = -1;
            timerActionAsyncTask = null;
        }
        downTime = false;
    }

    /**
     * 开始超时计时
     */
    synchronized void onTimerAction() {
        // Stops any running countdown first, so at most one task is referenced at a time.
        timerActionCancel();
        if (fragment.isActived == 0) {
            timeLeft = fragment.timeOut;
        } else {
            // The per-action budget is timeOut divided by action, plus one, so action must not be
            // zero. For example, timeOut 30 and action 3 give a timeLeft of 11 and a progress
            // maximum of 10.
            timeLeft = fragment.timeOut / fragment.action + 1;
        }
        fragment.getProgressBar().setMaxProgress(fragment.timeOut / fragment.action);
        timerActionAsyncTask = new TimerActionAsyncTask();
        taskExecAction.execute(timerActionAsyncTask);
        downTime = true;
    }

    /**
     * 计时异步任务
     *
     */
    private final class TimerActionAsyncTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            try {
                synchronized (lock) {

                    while (timeLeft >= 0) {
                        try {
                            Thread.sleep(1000);

                            Message msg = new Message();
                            msg.what = CAMERA_TIME_OUT_PROGRESS;
                            msg.arg1 = --timeLeft;
                            SharedPreferences sp = PreferenceManager
                                    .getDefaultSharedPreferences(fragment.getActivity()
                                            .getApplicationContext());
                            SharedPreferences.Editor sharedata = sp.edit();
                            sharedata.putBoolean("down", true);
                            sharedata.commit();
                            // Progress is posted only while downTime is set, which onTimerAction
                            // sets and timerActionCancel clears.
                            if (fragment.getHandler() != null && downTime) {
                                fragment.getHandler().sendMessage(msg);
                            }

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return null;
                }
            } catch (Exception e1) {
                return null;
            }

        }
    }

    /**
     * headPosition[0] is the horizontal head angle. The difference is signed here, unlike the other
     * checks.
     */
    private void yaw(int[] headPosition, byte[] data) {

        final int turnHeadLeftDegree = headPosition[0];

        // Only head angles strictly between -50 and 50 are sampled.
        if (turnHeadLeftDegree < 50 && turnHeadLeftDegree > -50) {
            if (times < 3) {
                tempValue[times] = turnHeadLeftDegree;
                times++;

            } else {
                Arrays.sort(tempValue);
                // 取最小值作为基准
                baseline = tempValue[0];
                int value = turnHeadLeftDegree - baseline;

                // Passes on a large signed move either way. For example, with a baseline of -5, a
                // reading of 12 and headLeftThrd 15, the value 17 is above 15.
                if (value > fragment.headLeftThrd || value < fragment.headRightThrd) {// 规定值
                    if (data != null) {
                        ssDuck.SsMobiIsoGo(10004, faceAttr.getClarityArray(), 0,
                                0, ENV_SET);
                        int clarity = faceAttr.getClarityArray()[0];
                        if (clarity > fragment.definitionAsk) {// 清晰度判断
                            list.add(data);
                            times = 0;
                            timerActionCancel();
                            onTimerAction();
                            Message msg = new Message();
                            msg.what = 1;
                            // Unlike the nod and mouth checks, the advance message is delayed by
                            // 1000 ms.
                            handler.sendMessageDelayed(msg, 1000);

                        }
                    }

                }

            }
        }
    }

    /**
     * 转头
     *
     * @param headPosition
     * @param data
     */
    private void turnHead(int[] headPosition, byte[] data) {

        // Uses the absolute change of element 0 from the smallest baseline value, and saves the
        // frame without a clarity query.
        final int turnHeadRightDegree = headPosition[0];

        if (turnHeadRightDegree < 50 && turnHeadRightDegree > -50) {
            if (times < 3) {
                tempValue[times] = turnHeadRightDegree;
                times++;

            } else {
                Arrays.sort(tempValue);
                // 取最小值作为基准
                baseline = tempValue[0];
                int value = turnHeadRightDegree - baseline;
                if (value < 0) {
                    value = -value;
                }

                // Passes when the absolute change exceeds either the negation of headRightThrd or
                // headLeftThrd. For example, a threshold of -10 on the right side accepts any
                // change above 10.
                if (value > -fragment.headRightThrd || value > fragment.headLeftThrd) {// 规定值
                    if (data != null) {

                        list.add(data);
                        times = 0;
                        timerActionCancel();
                        onTimerAction();
                        Message msg = new Message();
                        msg.what = 1;
                        // Posted at once rather than delayed, so the next action is picked up
                        // after the inner handler's one-second pause.
                        handler.sendMessage(msg);

                    }

                }
            }
        }
    }
}
