/*
 * Turns FTP copy events into progress updates for the device being uploaded, reading the target
 * host and total size from the static fields FtpUploader sets before each transfer.
 */
package talbeno;

import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

final class CopyProgressListener implements CopyStreamListener {
    public final void bytesTransferred(CopyStreamEvent event) {
        bytesTransferred(event.getTotalBytesTransferred(), event.getBytesTransferred(), event.getStreamSize());
    }

    public final void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
    	if (totalBytesTransferred == FtpUploader.totalSize) {
			FtpUploader.manager.setDeviceStatus(100,"Complete",FtpUploader.host);
		} else {
			// The product is cast to int and then divided, so for example 500 of 2000 bytes gives
			// 50000 / 2000 = 25 percent.
			FtpUploader.manager.updateProgress((int)(totalBytesTransferred*100)/FtpUploader.totalSize,FtpUploader.host);
		}
    }
}
