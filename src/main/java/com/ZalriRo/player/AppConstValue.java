/*
 * Integer codes for the notification service's cmd extra and for the broadcast types
 * MyReciveMessage checks, plus the string-resource name that Notifi looks up.
 */
package com.ZalriRo.player;

public class AppConstValue
{
	public  static final  int  BroadcastType_StartNotifi =  1;
	public  static final  int  BroadcastType_EndNotifi =  2;
	public  static final  int  Cmd_DefaultValue =  4;
	public  static final  int  Cmd_NotifiService =  5;
	public  static final  int  Cmd_RemoveNotifi  =  6;
	public  static final  int  Cmd_RemoveAllNotifi  =  7;

	public static final String packageNameXmlKey = "package_name_xml_key";
}
