/*
 * Reads an input stream to its end into a byte array, 1024 bytes at a time; a 2500-byte stream
 * takes reads of 1024, 1024 and 452.
 */
package com.telsarel.smarthomewater.session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {
	public static byte[] read(InputStream instream) throws IOException {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		// The finally block closes the stream even if a read throws.
		try {
			//循环流数据，将每次读取并添加到字节输出流中  
			while( (len = instream.read(buffer)) != -1){
				outstream.write(buffer, 0, len);
			}
		} finally {
			//释放输入流
			instream.close();  
		}
        //从内存中取出字节数据  
		return outstream.toByteArray(); 
	}
}
