/*
 * Holds int codes for the device's keys as public constants, with no methods or state, so key
 * handling code can compare a received code against a name. All values are distinct, so each can
 * stand as its own case in a switch.
 */
package com.example.kcproapp.activity.property;

/**
 * 按键事件
 */
public class WdtKeyEvent {
	public static final int WdtKey_F3 = 64;
	public static final int WdtKey_F1 = 96;
	public static final int WdtKey_F2 = 97;
	public static final int WdtKey_1 = 8;
	public static final int WdtKey_2 = 9;
	public static final int WdtKey_3 = 10;
	public static final int WdtKey_4 = 11;
	public static final int WdtKey_5 = 12;
	public static final int WdtKey_6 = 13;
	public static final int WdtKey_7 = 14;
	public static final int WdtKey_8 = 15;
	public static final int WdtKey_9 = 16;
	/**
	 * Digit keys follow one run: 0 is 7 and digit n is 7 + n, so 5 gives 12. Star and Pound
	 * continue the run at 17 and 18.
	 */
	public static final int WdtKey_0 = 7;
	public static final int WdtKey_Star = 17;   //*
	public static final int WdtKey_Pound = 18;  //#
	public static final int WdtKey_HangUp = 4;  //挂机键
	public static final int WdtKey_Dial = 110;  //拨号键
	public static final int WdtKey_Up = 19;	   //上键
	public static final int WdtKey_Down = 20;	   //下键
	public static final int WdtKey_Left = 21;	   //左键
	public static final int WdtKey_Right = 22;	   //右键
	public static final int WdtKey_OK = 23;	   //功能确认键
	public static final int WdtKey_VolumeUp = 24; //增大音量
	public static final int WdtKey_VolumeDown = 25;  //减小音量
	public static final int WdtKey_LeftFuntion = 82;	// 左侧键
	public static final int WdtKey_RightFuntion = 67;	// 右侧键
	public static final int WdtKey_F4 = 2;
	public static final int WdtKey_F5 = 106;	// 物理按键
	public static final int WdtKey_F6 = 107;	// 物理按键
	public static final int WdtKey_F7 = 104;	// 物理按键
	public static final int WdtKey_F8 = 105;	// 物理按键
	public static final int WdtKey_ScanLeft = 102;	// 左侧键
	public static final int WdtKey_ScanRight = 103;	// 右侧键
}
