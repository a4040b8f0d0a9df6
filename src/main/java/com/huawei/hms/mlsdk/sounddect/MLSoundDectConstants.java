/*
 * Holds plain int codes in two ranges that do not overlap: sound event types numbered 0 through 12
 * with no gaps, and detection error codes 12201, 12202, 12203 and 12298. Both kinds are bare ints,
 * so a caller must know which range a value comes from, because nothing stops an error code from
 * being read as an event type.
 */
package com.huawei.hms.mlsdk.sounddect;

public class MLSoundDectConstants {

    // 笑声
    public static final int SOUND_EVENT_TYPE_LAUGHTER = 0;
    // 婴儿啼哭
    public static final int SOUND_EVENT_TYPE_BABY_CRY = 1;
    // 打鼾
    public static final int SOUND_EVENT_TYPE_SNORING = 2;
    // 喷嚏声
    public static final int SOUND_EVENT_TYPE_SNEEZE = 3;
    //惨叫声
    public static final int SOUND_EVENT_TYPE_SCREAMING = 4;
    // 猫叫声
    public static final int SOUND_EVENT_TYPE_MEOW = 5;
    // 狗叫声
    public static final int SOUND_EVENT_TYPE_BARK = 6;
    // 下雨水流声
    public static final int SOUND_EVENT_TYPE_WATER = 7;
    // 车鸣声
    public static final int SOUND_EVENT_TYPE_CAR_ALARM = 8;
    // 门铃声
    public static final int SOUND_EVENT_TYPE_DOOR_BELL = 9;
    // 敲击声
    public static final int SOUND_EVENT_TYPE_KNOCK = 10;
    // 快速闹钟声
    public static final int SOUND_EVENT_TYPE_ALARM = 11;
    // 蒸汽炉声
    public static final int SOUND_EVENT_TYPE_STEAM_WHISTLE = 12;


    // 缺少内存
    public static final int SOUND_DECT_ERROR_NO_MEM = 12201;
    // 运行失败
    public static final int SOUND_DECT_ERROR_FATAL_ERROR = 12202;
    // 有其他程序使用录音机，需要释放录音机
    public static final int SOUND_DECT_ERROR_AUDIO = 12203;
    // 内部错误
    public static final int SOUND_DECT_ERROR_INTERNAL = 12298;

}
