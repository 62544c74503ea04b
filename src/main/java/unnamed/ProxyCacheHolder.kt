/*
 * Lets a player stream remote videos through a loopback HTTP proxy that keeps a copy of each.
 * getProxy builds one VideoProxyCache on first use; getProxyUrl gives a file URI once a full copy
 * exists, otherwise a proxy URL carrying the encoded source URL. serve runs on its own thread per
 * connection and either replays the file or fetches the source into the player and a part file,
 * renaming the part only when its length checks out.
 */
package unnamed

import android.content.Context
import android.net.Uri
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import kotlin.concurrent.thread

/**
 * One video proxy cache for the app, its files in the cache folder "video-cache".
 */
object ProxyCacheHolder {
    /**
     * Made on first getProxy and kept for the process; only the first context's cache folder is
     * used.
     */
    private var proxy: VideoProxyCache? = null

    @Synchronized
    fun getProxy(context: Context): VideoProxyCache =
        proxy ?: VideoProxyCache(File(context.applicationContext.cacheDir, "video-cache")).also { proxy = it }
}

/**
 * A local HTTP proxy on the loopback address: the player asks it for a video, it fetches the video once from its
 * URL, streams it on and keeps it; a fully kept video is then played from its file.
 * Range requests are answered with the whole video.
 */
class VideoProxyCache(private val cacheDir: File) {
    private val server = ServerSocket(0, 16, InetAddress.getLoopbackAddress())

    init {
        thread(isDaemon = true, name = "video-proxy") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                // A thread per connection keeps one slow fetch from blocking other requests; use
                // closes the socket when serve returns.
                thread(isDaemon = true) { socket.use { serve(it) } }
            }
        }
    }

    fun getProxyUrl(url: String): String {
        val file = cacheFile(url)
        return if (file.exists()) Uri.fromFile(file).toString()
        else "http://${server.inetAddress.hostAddress}:${server.localPort}/" + URLEncoder.encode(url, "UTF-8")
    }

    private fun cacheFile(url: String): File {
        // Two hex digits per MD5 byte give a 32-character name; the same URL always maps to the
        // same file.
        val md5 = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(cacheDir, md5)
    }

    private fun serve(socket: Socket) {
        val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
        val requestLine = reader.readLine() ?: return
        while (!reader.readLine().isNullOrEmpty()) { }
        val out = socket.getOutputStream()
        // The second token of the request line, minus its slash, is the encoded source URL; a
        // malformed line gives an empty URL, which fails and is only logged.
        val path = requestLine.split(" ").getOrNull(1)?.removePrefix("/") ?: ""
        val url = URLDecoder.decode(path, "UTF-8")
        val file = cacheFile(url)
        try {
            if (file.exists()) {
                writeHead(out, HttpURLConnection.HTTP_OK, "video/mp4", file.length())
                file.inputStream().use { it.copyTo(out) }
                return
            }
            val conn = URL(url).openConnection() as HttpURLConnection
            // Any status other than 200 gets 502 with an empty body, and nothing is cached.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                writeHead(out, HttpURLConnection.HTTP_BAD_GATEWAY, "text/plain", 0)
                return
            }
            writeHead(out, HttpURLConnection.HTTP_OK, conn.contentType ?: "video/mp4", conn.contentLengthLong)
            // The system may have cleared the cache folder since the proxy started.
            cacheDir.mkdirs()
            // Writing to a part file first keeps a half-fetched video from ever being served as
            // complete.
            val part = File(cacheDir, file.name + ".download")
            conn.inputStream.use { input -> FileOutputStream(part).use { copyBoth(input, out, it) } }
            // With no known length every finished copy is kept; with one, a short copy such as 10
            // of 12 MB is deleted.
            if (conn.contentLengthLong < 0 || part.length() == conn.contentLengthLong) part.renameTo(file) else part.delete()
        } catch (e: Exception) {
            Logger.i("VideoProxyCache", "$url: $e")
        } finally {
            out.flush()
        }
    }

    private fun writeHead(out: OutputStream, code: Int, type: String, length: Long) {
        val head = StringBuilder("HTTP/1.1 $code ${if (code == HttpURLConnection.HTTP_OK) "OK" else "Bad Gateway"}\r\nContent-Type: $type\r\n")
        // A negative length means unknown, so the header is left out and Connection: close marks
        // the end of the body.
        if (length >= 0) head.append("Content-Length: $length\r\n")
        out.write(head.append("Connection: close\r\n\r\n").toString().toByteArray())
    }

    /** The video goes on to the player and into the cache file; a player that hangs up does not stop the caching. */
    private fun copyBoth(input: InputStream, player: OutputStream, cache: OutputStream) {
        val buf = ByteArray(64 * 1024)
        var playerOpen = true
        while (true) {
            val n = input.read(buf)
            if (n < 0) break
            cache.write(buf, 0, n)
            if (playerOpen) try { player.write(buf, 0, n) } catch (e: Exception) { playerOpen = false }
        }
    }
}
