/*
 * Appends a line to DCIM/LOG/log.txt on external storage. It reads the existing lines, rewrites
 * them, then writes the new line. The directory and file are created when missing. When storage is
 * not mounted, a Toast is shown using the static context that the constructor sets.
 */
package com.ralvovan.tools;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

public class LogInfo {
	/**
	 * Static and assigned only by the constructor; the Toast branch needs an instance to have been
	 * created first.
	 */
	static Context context;
	public LogInfo(Context context) {
		this.context=context;
	}
	public static void appendLog (String logInfo) {
		File sdDir = Environment.getExternalStorageDirectory();
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist) {                              
			File file= null;
			String strf=sdDir.toString()+"/DCIM/LOG";
			
			file = new File(strf);
			if (!file.exists()) {
				file.mkdirs();
			}
			
			File Log= new File(file+"/log.txt");
			if(!Log.exists()){
				try {
					Log.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			try {  
				Scanner sc = new Scanner(Log);  
				// Every existing line is written back ending in "\r\n", whatever line ending it
				// had in the file.
				StringBuffer buf = new StringBuffer();  
				while(sc.hasNextLine()){  
					buf.append(sc.nextLine());  
					buf.append("\r\n");  
				}  
				sc.close();  
				// FileWriter without the append flag empties the file, so the old content must be
				// fully buffered before this line.
				PrintWriter pw = new PrintWriter(new FileWriter(Log),true);  
				
				pw.print(changeCharset(buf.toString(),"UTF-8"));  
				pw.println(changeCharset(logInfo,"UTF-8"));  
				
				pw.close();  
			} catch (IOException e) {  
				e.printStackTrace();  
			}  
		}else{
			Toast.makeText(context, "Sd卡不存在,无法打印log信息", Toast.LENGTH_SHORT).show();   
		}
	}
	
	/**
	 * Encodes with the platform default charset and decodes as newCharset; when the default is
	 * UTF-8, as on Android, the text comes back unchanged. A null input gives null.
	 */
	public static String changeCharset(String str, String newCharset) 
			  throws UnsupportedEncodingException { 
			  if (str != null) { 
			  byte[] bs = str.getBytes(); 
			  return new String(bs, newCharset); 
			  } 
			  return null; 
			 }
	
	
	
	public static String getCurrentDate(){
		// Uses a 24-hour clock in the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");      
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}
	
	
	/**
	 * Returns the last two characters, so "abc" gives "bc"; a string shorter than two characters
	 * throws StringIndexOutOfBoundsException.
	 */
	public static String strRight(String source){
		int l = source.length();	
		return source.substring(l - 2, l);
	}
	
	
}
