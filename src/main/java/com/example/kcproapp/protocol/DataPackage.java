/*
 * Builds the fixed-layout request packets: each is a 4-byte length header, then a body field, both
 * NUL-padded by plusString, then a closing bar, written into a ByteBuffer sized to the exact
 * total.
 */
package com.example.kcproapp.protocol;

import java.nio.ByteBuffer;

/**
 * 发送报文
 *
 */
public class DataPackage {

	// 获取更新时间报文
	public static byte[] getUpdateTimePackage() {
		// The buffer is 4 + 15 + 1 = 20 bytes, matching the two padded fields and the closing bar;
		// a longer field would overflow it.
		ByteBuffer bb = ByteBuffer.allocate(20);
		bb.put(plusString("15", 4).getBytes());
		bb.put(plusString("|83|900001|0000", 15).getBytes());
		bb.put("|".getBytes());
		return bb.array();
	}

	// 获取更新上报时间报文
	public static byte[] getUploadDataPackage2(String code) {
		// 22 bytes is 4 + 17 + 1, so "|" plus code must fit in 17 bytes, leaving at most 16 bytes
		// for code.
		ByteBuffer bb = ByteBuffer.allocate(22);
		bb.put(plusString("17", 4).getBytes());
		bb.put(plusString("|" + code, 17).getBytes());
		bb.put("|".getBytes());
		return bb.array();
	}

	// 获取心跳包报文
	public static byte[] getUploadDataPackage() {
		ByteBuffer bb = ByteBuffer.allocate(20);
		bb.put(plusString("15", 4).getBytes());
		bb.put(plusString("|11111111110000", 15).getBytes());
		bb.put("|".getBytes());
		return bb.array();
	}

	// 固定宽度，多余字符使用空字符来填充
	// s 字符串
	// length 固定宽度字符
	private static String plusString(String s, int length) {
		// A string already at or over the width gives left ≤ 0 and comes back unchanged; "15" at
		// width 4 becomes "15\0\0".
		int left = length - s.getBytes().length;
		StringBuilder sb = new StringBuilder();
		sb.append(s);
		for (int i = 0; i < left; i++) {
			sb.append("\0");
		}
		return sb.toString();
	}

	// 获取码表
	// codenum 码表条数
	public static String getUpdateCoderecodePackage(int codenum) {
		// 多一个竖线
		int bblen = codenum * 15;
		String bblenstr = bblen + "";
		System.out.println("BBlen::" + bblenstr);
		// Holds the 4-byte header, one bar and codenum 15-byte records; for example, codenum 2
		// gives header "30" and a 35-byte buffer.
		ByteBuffer bb = ByteBuffer.allocate(codenum * 15+ 5);
		bb.put(plusString(bblenstr, 4).getBytes());
		bb.put("|".getBytes());
		for (int i = 0; i < codenum; i++) {
			if (i < 10) {
				// One-digit indexes use the 13-digit prefix and two-digit ones the 12-digit
				// prefix, so each record with its bar is 15 bytes.
				bb.put(plusString("1234567890000" + i + "|", 15).getBytes());
			} else {
				bb.put(plusString("123456789000" + i + "|", 15).getBytes());
			}
		}
		return new String(bb.array());
		  
	}

}
