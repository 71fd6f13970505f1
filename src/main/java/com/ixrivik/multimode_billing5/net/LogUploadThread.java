/*
 * Uploads the SDK's local SMS log file to a server over a plain TCP socket, on its own thread. The
 * run method opens the connection, makes sure the log directory and file exist, and writes the
 * file length as a text line. It then streams the file bytes in buffer-sized chunks and reports
 * either "success" or the caught exception to the listener. The buffer size comes from the shared
 * AsyncMultimode instance.
 */
package com.ixrivik.multimode_billing5.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

import com.ixrivik.MultimodeBilling.tools.Utilities;

class LogUploadThread extends Thread {
	private final AsyncMultimode asyncMultimode;
	private final String host;
	private final String port;
	private final AsyncMultimode.RequestListener listener;

	LogUploadThread(AsyncMultimode asyncMultimode, String host,
			String port, AsyncMultimode.RequestListener listener) {
		this.asyncMultimode = asyncMultimode;
		this.host = host;
		this.port = port;
		this.listener = listener;
	}

	public void run() {
		byte[] buffer;
		Socket socket = null;
		PrintWriter printWriter = null;
		FileInputStream fileInputStream = null;
		OutputStream outputStream = null;
		buffer = new byte[asyncMultimode.BUF_SIZE];
		try {
			// 与服务器建立TCP连接
			socket = new Socket(host, Integer.parseInt(port));
			// Sets a 15-second read timeout. The port string is parsed just above, so a
			// non-numeric port ends up in the catch and reaches onError.
			socket.setSoTimeout(15 * 1000);
			// 创建文件输入流

			File fileDir = new File(Utilities.LOG_DIR);
			File file = new File(fileDir, "smsSdkLog.txt");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// Creating a missing file means an absent log is still uploaded, as length 0 followed
			// by no chunks.
			if (!file.exists()) {
				file.createNewFile();
			}
			fileInputStream = new FileInputStream(file);

			// 创建输出流output向服务器端发送信息
			outputStream = socket.getOutputStream();
			// 创建PrintWriter对象
			printWriter = new PrintWriter(outputStream);
			int length = fileInputStream.available();
			// 先发送文件长度，再发送文件内容
			printWriter.println(length);
			printWriter.flush();
			// The chunk count rounds up. For example, with a 1024-byte buffer a 2500-byte file
			// gives 2 full chunks plus 1 more for the remaining 452 bytes, so the loop reads 3
			// times.
			int chunks = length / asyncMultimode.BUF_SIZE;
			if ((length % asyncMultimode.BUF_SIZE != 0))
				chunks++;
			for (int k = 0; k < chunks; k++) {
				int read = fileInputStream.read(buffer, 0,
						asyncMultimode.BUF_SIZE);
				outputStream.write(buffer, 0, read);
			}
			this.listener.onComplete("success");
		} catch (Exception e) {
			this.listener.onError(e);
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fileInputStream != null)
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			if (printWriter != null) {
				printWriter.close();
			}

			if (outputStream != null)
				try {
					outputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
	}
}
