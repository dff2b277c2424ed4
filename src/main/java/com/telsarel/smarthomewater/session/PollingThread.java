/*
 * Runs one polling tick: prints a line and bumps the service's count, then prints New message!
 * when the count reaches a multiple of five.
 */
package com.telsarel.smarthomewater.session;

class PollingThread extends Thread {//服务下的线程

	   final PollingService service;

	   PollingThread(PollingService service) {
	      this.service = service;
	   }

	   @Override
	   public void run() {
	      System.out.println("Polling...");//每五次轮询输出一次新消息
	      service.count++;
	      if(service.count % 5 == 0)
	         System.out.println("New message!");
	   }
	}
