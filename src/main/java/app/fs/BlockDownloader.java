/*
 * Downloads a file block by block with HTTP range requests. downloadNextBlock takes the next block
 * number under a lock and skips blocks already in BlockStorage. For a missing block it waits for a
 * scheduler permit, opens a stream through openStream, and stores the finished block while
 * reporting bytes to the sink and listener. openStream tries the current URL and then each mirror,
 * follows 301, 302 and 303 redirects itself and records the chain for error messages. skipToBlock
 * moves the shared cursor, which wraps to block 0 after the last block.
 */
package app.fs;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A BlockDownloader downloads all blocks of a file successive from a mirrored
 * http host. The user can control the downloader by skipping a few blocks ahead.
 * In case of errors, the download automatically moves on to the next mirror.
 */
public class BlockDownloader {
	public final static String mirrorPrefix = Mirrors.PREFIX;
	private static final Logger log = LoggerFactory.getLogger(BlockDownloader.class);
	private final DownloadSink sink;
	private final BlockStorage blockStorage;
	private final BlockMap blockMap;
	private final Object lock = new Object();
	/**
	 * Cursor for the next block to fetch, read and changed only while holding lock.
	 */
	private int nextBlock = 0;
	private int lastRequestedBlock = 0;
	private final DownloadScheduler scheduler;
	private final String fileId;
	private final String path;
	/**
	 * URL of the latest connection attempt; openStream updates it, and error messages and toString
	 * report it.
	 */
	private URL currentUrl;
	private final DownloadListener listener;
	private final Proxy proxy;

	private static final List<String> mirrorUrls = Mirrors.URLS;

	/**
	 * Creates a BlockDownloader for a given file.
	 * @param source
	 *            the file.
	 * @param sink
	 *            notified about received bytes and stored blocks.
	 * @param scheduler
	 *            used to obtain permits before a block is downloaded.
	 * @param listener
	 *            to notify about download progress. may be null if the caller
	 *            is not interested in any updates.
	 */
	public BlockDownloader(FileSource source, DownloadSink sink, DownloadScheduler scheduler, DownloadListener listener) {
		this.sink = sink;
		this.listener = listener;
		this.scheduler = scheduler;

		blockStorage = source.getBlockStorage();
		fileId = source.getFileInfo().getFileId().toString();
		FileSource.Info fileInfo = source.getFileInfo();
		BlockSpec blockSpec = fileInfo.getBlockSpec();
		blockMap = new BlockMap(fileInfo.getSize(), blockSpec.getLayout(), blockSpec.getBlockSize());

		// The file info is serialized here and flipped, so only the written bytes from position 0
		// are encoded into the request path shared by every mirror.
		ByteBuffer buffer = ByteBuffer.allocate(1024);

		fileInfo.toBytes(buffer);
		buffer.flip();
		path = "/enccontents/" + PathEncoding.encode(Buffers.toByteArray(buffer));
		// Starts on the first mirror; openStream replaces it with whatever URL it tries.
		currentUrl = buildUrl(mirrorUrls.get(0));
		proxy = new ProxySettings(ServiceLocator.config).toProxy();
	}

	/**
	 * Waits for a download permit from the scheduler.
	 *
	 * @throws java.lang.InterruptedException
	 *             interrupted while waiting.
	 */
	protected void throttle() throws InterruptedException {
		try {
			scheduler.acquire(new DownloadPermit());
		} catch (PermitException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Downloads the next block; after the last block it starts again at the
	 * first one.
	 */
	@SneakyThrows
	public void downloadNextBlock() {
		int blockNr;

		// Taking and advancing the cursor in one locked step keeps two callers from reading the
		// same value. Past the end it wraps: with 4 blocks and nextBlock 4, block 0 is taken and
		// nextBlock becomes 1.
		synchronized (lock) {
			blockNr = nextBlock++;

			if (blockNr >= blockMap.getBlockCount()) { // reached the end
				nextBlock = 0;
				blockNr = nextBlock++;
			}
		}
		// Stored blocks are skipped with no permit or request, so a call can end without
		// downloading anything.
		if (blockStorage.hasBlock(blockNr)) {
			if (log.isDebugEnabled()) {
				log.debug("already got block " + blockNr + " of file " + fileId);
			}
			return;
		}
		long beginTime = 0;

		if (log.isDebugEnabled()) {
			log.debug("downloading block " + blockNr + " of file " + fileId);
			beginTime = Clock.milliTime();
		}
		final int blockSize = blockMap.getBlockLength(blockNr);

		// A permit is taken before connecting; openStream starts with a retry budget of 5 and an
		// empty redirect log.
		throttle();
		InputStream inputStream = openStream(blockNr, blockSize, createMirrorIterator(), 5, new StringBuilder());
		byte[] data = new byte[blockSize];
		int offset = 0;
		int rest = data.length;

		try {
			int bytesRead;
			// One read may return fewer bytes than asked, so the loop runs until rest is 0. EOF
			// before that means the server sent too little for the block.
			do {
				bytesRead = inputStream.read(data, offset, rest);
				if (bytesRead < 0) {
					throw new IOException("unexpected EOF while reading block " + blockNr + ": read: " + offset + " pending: " + rest + " downloading from " + currentUrl.toExternalForm());
				}
				if (log.isTraceEnabled()) {
					log.trace("received " + bytesRead + " bytes of block " + blockNr + " of file " + fileId);
				}
				sink.bytesReceived(bytesRead, true);
				if (listener != null) {
					listener.onBytesReceived(bytesRead);
				}
				offset += bytesRead;
				rest -= bytesRead;
			} while (rest > 0);
		} catch (SocketTimeoutException ste) {
			throw timeoutError(ste, blockOffset(blockNr), blockEnd(blockNr, blockSize));
		} finally {
			inputStream.close();
		}
		if (log.isDebugEnabled()) {
			long duration = Clock.milliTime() - beginTime;
			String durationStr = Durations.format(duration);
			log.debug("downloaded block " + blockNr + " of file " + fileId + ": took " + durationStr);
		}
		// The block is written only after all its bytes arrived, and storage is closed even when
		// writeBlock or blockStored throws.
		blockStorage.open(true);
		try {
			blockStorage.writeBlock(blockNr, data);
			sink.blockStored();
		} finally {
			blockStorage.close();
		}
	}

	/**
	 * Lists currentUrl first, then every mirror, so the last used host is tried again first and
	 * may appear twice.
	 */
	private Iterator<URL> createMirrorIterator() {
		List<URL> ret = new ArrayList<URL>();

		ret.add(currentUrl);
		for (String sMirror : mirrorUrls) {
			ret.add(buildUrl(sMirror));
		}
		return ret.iterator();
	}

	private final SocketTimeoutException timeoutError(SocketTimeoutException ste, long beginOffset, long endOffset) {
		SocketTimeoutException ste2 = new SocketTimeoutException("timeout for file " + fileId + " downloading from " + currentUrl.toExternalForm() + " byteRange " + beginOffset + "-" + endOffset);

		ste2.initCause(ste);
		return ste2;
	}

	private URL buildUrl(String sPrefix) {
		try {
			return new URL(sPrefix + path);
		} catch (MalformedURLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Takes the next URL from mirrors; retry counts redirect hops and dead-end retries and may go
	 * below zero.
	 */
	private final InputStream openStream(int blockNr, final int blockSize, Iterator<URL> mirrors, int retry, final StringBuilder dbgInfo) throws IOException {
		assert mirrors.hasNext() : "Given iterator do not have more urls to try";
		URL url = mirrors.next();

		currentUrl = url;

		// openConnection sits outside the try, so an IOException from it skips the mirror fallback
		// below.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection(proxy);
		conn.setInstanceFollowRedirects(false);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);

		long startOffset = blockOffset(blockNr);
		long endOffset = blockEnd(blockNr, blockSize);

		// HTTP ranges are inclusive. With a nominal block size of 1000, block 3 of full length
		// asks for bytes=3000-3999, and a last block of 200 bytes asks for bytes=3000-3199.
		conn.addRequestProperty("Range", "bytes=" + startOffset + "-" + endOffset);
		try {
			int responseCode = conn.getResponseCode();

			// Once a status code arrives the remaining mirrors are dropped. A later failure, such
			// as getInputStream throwing for an error status, is therefore not retried on another
			// mirror.
			mirrors = Collections.<URL> emptyList().iterator();
			if ((responseCode == 302) || (responseCode == 301)
					|| (responseCode == 303)) {
				try {
					String location = conn.getHeaderField("Location");

					assert location != null : "received redirect without Location header";
					URL ret = new URL(location);

					dbgInfo.insert(0, "url " + url + " (" + responseCode + ") redirects to " + ret + " ; ");
					// Each followed hop lowers retry by one. From the initial 5, a redirect
					// reaching a call at -8 throws, so at most 13 hops are followed in a straight
					// chain.
					if (retry <= -8) {
						throw new IOException("http-redirected in a cycle? "
								+ "redirect chain info: " + dbgInfo.toString());
					}
					return openStream(blockNr, blockSize, Collections.singleton(ret).iterator(), retry - 1, dbgInfo);
				} catch (IOException t) { // led to a dead end?
					if (retry > 0) {
						// try it again at the original host
						return openStream(blockNr, blockSize, Collections.singleton(url).iterator(), retry - 1, dbgInfo);
					}
					throw t;
				}
			}
			return conn.getInputStream();
		} catch (IOException io) { // handle early exceptions
			// A failure before any status arrived moves on to the next mirror with the same
			// budget; after the last mirror the error is wrapped.
			if (mirrors.hasNext()) {
				return openStream(blockNr, blockSize, mirrors, retry, dbgInfo);
			}
			throw wrapError(io, startOffset, endOffset, dbgInfo, url);
		}
	}

	/**
	 * Timeouts stay SocketTimeoutException with the byte range added; other errors carry the final
	 * URL and the redirect chain.
	 */
	private final IOException wrapError(IOException in, long beginOffset, long endOffset, StringBuilder dbgInfo, URL finalUrl) {
		if (in instanceof SocketTimeoutException) {
			return timeoutError((SocketTimeoutException) in, beginOffset, endOffset);
		}
		return new IOException("Could not download " + finalUrl + ", redirect chain: " + dbgInfo.toString(), in);
	}

	private long blockOffset(int blockNr) {
		// Uses the nominal block size and long arithmetic, so block 3,000,000 with 1000-byte
		// blocks gives 3,000,000,000 without int overflow.
		return ((long) blockNr) * blockMap.getBlockSize();
	}

	private long blockEnd(int blockNr, int blockSize) {
		return blockOffset(blockNr) + blockSize - 1;
	}

	public void skipToBlock(int blockNr) {
		// -1 leaves the cursor alone. Other values become both the next block and the last
		// requested one, and values at or past the block count wrap to 0 on the next download.
		if (blockNr != -1) {
			if (log.isDebugEnabled()) {
				log.debug("let downloader skip to block " + blockNr + " of file " + fileId);
			}
			synchronized (lock) {
				nextBlock = blockNr;
				lastRequestedBlock = blockNr;
			}
		}
	}

	public int getLastRequestedBlock() {
		synchronized (lock) {
			return lastRequestedBlock;
		}
	}

	String getHost() {
		return currentUrl.getHost();
	}

	@Override
	public String toString() {
		int cNextBlock;
		int cLastReq;
		synchronized (lock) {
		    cNextBlock = nextBlock;
		    cLastReq = lastRequestedBlock;
		}
	    String sProtocol = currentUrl.getProtocol();
		String host = currentUrl.getHost();
		int port = currentUrl.getPort();
		// A URL without an explicit port reports -1, so the protocol's default port is shown
		// instead.
		if (port == -1) {
		    port = currentUrl.getDefaultPort();
		}
		return "protocol: " + sProtocol + ", host: " + host + ", port: "
				+ port + ", lastRequestedBlock: " + cLastReq
				+ ", nextBlockToDownload: " + cNextBlock;
	}
}
