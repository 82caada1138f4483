package com.selnorex.bluetooth.utils;

/**
 * 字节工具类, 协议中的多字节数值均为小端序(低字节在前)
 */
public class BaseUtil {

  /**
   * 字节数组转十六进制字符串, 如 {0x1E, 0x5E} -> "1E5E"
   */
  public static String bytesToHexString(byte[] bytes) {
    if (bytes == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      sb.append(String.format("%02X", b & 0xFF));
    }
    return sb.toString();
  }

  /**
   * int 转 byteCount 个字节, 低字节在前
   */
  public static byte[] intToByteArray(int value, int byteCount) {
    byte[] bytes = new byte[byteCount];
    for (int i = 0; i < byteCount && i < 4; i++) {
      bytes[i] = (byte) ((value >> (8 * i)) & 0xFF);
    }
    return bytes;
  }

  /**
   * long 转 4 个字节(设备时间戳, uid), 低字节在前
   */
  public static byte[] longToByte(long value) {
    return longToByte(value, 32);
  }

  /**
   * long 转 bits/8 个字节, 低字节在前
   */
  public static byte[] longToByte(long value, int bits) {
    byte[] bytes = new byte[bits / 8];
    for (int i = 0; i < bytes.length && i < 8; i++) {
      bytes[i] = (byte) ((value >> (8 * i)) & 0xFF);
    }
    return bytes;
  }

  /**
   * 取 bytes[from..to] (含 to), 低字节在前, 按无符号数转 long
   */
  public static long bytesToLong(byte[] bytes, int from, int to) {
    long value = 0;
    for (int i = to; i >= from; i--) {
      value = (value << 8) | (bytes[i] & 0xFF);
    }
    return value;
  }

  /**
   * 整个数组(最多 4 字节), 低字节在前, 转 int
   */
  public static int byteArrayToInt(byte[] bytes) {
    return byteArrayToInt(bytes, 0, false);
  }

  /**
   * 从 offset 起最多 4 个字节转 int
   *
   * @param bigEndian true 高字节在前, false 低字节在前
   */
  public static int byteArrayToInt(byte[] bytes, int offset, boolean bigEndian) {
    int count = Math.min(4, bytes.length - offset);
    int value = 0;
    for (int i = 0; i < count; i++) {
      int b = bytes[offset + (bigEndian ? i : count - 1 - i)] & 0xFF;
      value = (value << 8) | b;
    }
    return value;
  }

  /**
   * 字节数组转二进制字符串, 每个字节 8 位, 高位在前
   */
  public static String bytes2BinaryStr(byte[] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 8);
    for (byte b : bytes) {
      for (int i = 7; i >= 0; i--) {
        sb.append((b >> i) & 0x01);
      }
    }
    return sb.toString();
  }
}
