package com.velraria.finder;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Links a new heater to Wi-Fi over the LAN: a link sends the SSID and password over UDP
 * (ConnectLoopTask) and searches for the heater once it has joined (FindDeviceTask).
 * Datagrams (UTF-8 text) go to address:port: "link\n<ssid>\n<password>" and "find";
 * a heater answers "find" with "found\n<mac>\n<address>\n<token>".
 */
public class DeviceFinder
{
  // Where the datagrams go: the LAN's broadcast address; runs and tests set 127.0.0.1.
  public static String address = "255.255.255.255";
  public static int port = 48899;
  // Pause after each round of credentials, and how long search waits for one more reply.
  static final int ROUND_MS = 500;
  static final int REPLY_MS = 100;
  
  private static final DeviceFinder instance = new DeviceFinder();
  
  volatile boolean running = false;
  volatile boolean finding = false;
  final String tag = "DeviceFinder";
  final List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
  SearchListener listener;
  
  private DatagramSocket socket;
  private InetAddress target;
  private byte[] link;
  private int tasks;
  
  public static DeviceFinder getInstance()
  {
    return instance;
  }
  
  public void setSearchListener(SearchListener listener)
  {
    this.listener = listener;
  }
  
  /**
   * Starts a link: both tasks on their own threads. The context is not needed.
   */
  public void connect(String ssid, String password, Context context)
    throws SocketException, UnknownHostException
  {
    this.target = InetAddress.getByName(address);
    this.socket = new DatagramSocket();
    this.socket.setBroadcast(true);
    this.socket.setSoTimeout(REPLY_MS);
    this.link = ("link\n" + ssid + "\n" + password).getBytes(StandardCharsets.UTF_8);
    this.devices.clear();
    this.tasks = 2;
    this.running = true;
    this.finding = true;
    Log.v(this.tag, "link ssid=" + ssid + " to " + address + ":" + port);
    new Thread(new ConnectLoopTask(this)).start();
    new Thread(new FindDeviceTask(this)).start();
  }
  
  public void StartSearch(String ssid, String password)
  {
    try
    {
      connect(ssid, password, null);
    }
    catch (IOException e)
    {
      Log.e(this.tag, "StartSearch: " + e);
    }
  }
  
  public void stop()
  {
    Log.v(this.tag, "stop");
    this.running = false;
  }
  
  public void stopSearch()
  {
    stop();
  }
  
  /**
   * Sends the credentials once, then pauses ROUND_MS.
   */
  void connect()
  {
    try
    {
      this.socket.send(new DatagramPacket(this.link, this.link.length, this.target, port));
    }
    catch (IOException e)
    {
      Log.e(this.tag, "connect: " + e);
    }
    try
    {
      Thread.sleep(ROUND_MS);
    }
    catch (InterruptedException e) {}
  }
  
  /**
   * Sends one "find" and reads replies until none comes for REPLY_MS; replies that come
   * later wait in the socket for the next search.
   */
  void search()
  {
    byte[] find = "find".getBytes(StandardCharsets.UTF_8);
    byte[] buf = new byte[512];
    try
    {
      this.socket.send(new DatagramPacket(find, find.length, this.target, port));
      while (true)
      {
        DatagramPacket reply = new DatagramPacket(buf, buf.length);
        this.socket.receive(reply);
        String[] fields = new String(buf, 0, reply.getLength(), StandardCharsets.UTF_8).split("\n");
        Log.v(this.tag, "reply from " + reply.getAddress().getHostAddress());
        if ((fields.length == 4) && ("found".equals(fields[0])) && (!known(fields[1])))
        {
          DeviceInfo info = new DeviceInfo();
          info.setMac(fields[1]);
          info.setUrl(fields[2]);
          info.setToken(fields[3]);
          this.devices.add(info);
          this.listener.onDeviceFound(info);
        }
      }
    }
    catch (SocketTimeoutException e) {}
    catch (IOException e)
    {
      Log.e(this.tag, "search: " + e);
    }
  }
  
  private boolean known(String mac)
  {
    for (DeviceInfo d : this.devices) {
      if (d.getMac().equals(mac)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Each task calls this as it ends: the first ends the link (running = false), so the
   * other task ends too; the second closes the socket.
   */
  synchronized void release()
  {
    this.running = false;
    this.tasks--;
    if (this.tasks > 0) {
      return;
    }
    Log.v(this.tag, "release");
    this.socket.close();
  }
}
