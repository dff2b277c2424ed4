/*
 * A plain mutable holder passed to SearchListener.onDeviceFound. Its fields start null and each
 * getter returns what its setter last stored.
 */
package com.velraria.finder;

/**
 * Holds the url, token and mac of one device.
 */
public class DeviceInfo
{
  private String url;
  private String token;
  private String mac;
  
  public String getUrl()
  {
    return this.url;
  }
  
  public void setUrl(String url)
  {
    this.url = url;
  }
  
  public String getToken()
  {
    return this.token;
  }
  
  public void setToken(String token)
  {
    this.token = token;
  }
  
  public String getMac()
  {
    return this.mac;
  }
  
  public void setMac(String mac)
  {
    this.mac = mac;
  }
}
