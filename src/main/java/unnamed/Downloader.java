/*
 * Downloads a URL with OkHttp on the calling thread and writes the body to a file under the task's
 * save path and optional sub-directory. download registers the listener in tasks by URL, fires
 * onStart, runs a blocking GET and hands a successful response to saveResponse. saveResponse looks
 * the listener up again through getTask, picks a name with getFileName, streams the body while
 * reporting progress, then calls onDone. Any exception ends in onFail and a null result, and the
 * tasks entry is removed in finally. Each instance builds its own client at construction, with
 * 30-second timeouts.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Downloader {
    /**
     * Volatile so that a thread seeing a non-null INSTANCE outside the lock also sees it fully
     * constructed.
     */
    public static volatile Downloader INSTANCE;
    /**
     * Character class of ASCII and full-width punctuation, newline and space; every match is
     * stripped from the chosen file name before it is encoded.
     */
    public static String FILENAME_BLACKLIST_REGEX = "[\n`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*()+|{}【】‘；：”“’\"。， 、？]";


    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two racing
     * threads from both constructing one.
     */
    public static Downloader getInstance(){
        if (INSTANCE==null){
            synchronized (Downloader.class){
                if (INSTANCE==null){
                    INSTANCE=new Downloader();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Holds a listener, keyed by url, only while its download runs; download removes the entry in finally.
     */
    public final Map<String, DownloadListener> tasks
            = Collections.synchronizedMap(new HashMap<String, DownloadListener>());

    public OkHttpClient client;

    public Downloader(){
        client = createClient();
    }

    /**
     * Returns null for an empty url or when no download is registered; otherwise the listener
     * stored under that exact url, which may itself be null.
     */
    public DownloadListener getTask(String url){
        if (TextUtils.isEmpty(url) || tasks ==null || tasks.size() ==0){
            return null;
        }
        return tasks.get(url);
    }

    /**
     * Socket factory, trust manager and hostname verifier all come from SslConfig; connect, read
     * and write each wait at most 30 seconds.
     */
    public OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(SslConfig.socketFactory(), SslConfig.trustManager());
        builder.hostnameVerifier(SslConfig.hostnameVerifier());
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        return builder.build();
    }

    /**
     * The name is chosen in order: the task's own fileName if it has a dot; else the text after
     * "filename=" in the URL-decoded, lower-cased Content-Disposition; else the URL after its last
     * slash. Any exception returns null.
     */
    public final String getFileName(DownloadTask download,Response response) {
        try {
            String filename = "";
            if (!TextUtils.isEmpty(download.fileName)
                    && download.fileName.contains(".")) {
                filename = download.fileName;
            } else {
                Headers headers = response.headers();
                String contentDisposition = headers.get("Content-Disposition");
                // attachment; filename=filename.ext
                if (!TextUtils.isEmpty(contentDisposition)) {
                    contentDisposition = URLDecoder.decode(contentDisposition, "utf-8");
                    if (contentDisposition.toLowerCase().contains("filename=")) {
                        // Only exactly two parts are accepted, so a header holding "filename="
                        // twice is ignored. Example: attachment; filename="Report.PDF" gives
                        // "report.pdf" with quotes, which the blacklist strips later.
                        String fields[] = contentDisposition.toLowerCase().split("filename=");
                        if (fields != null && fields.length == 2) {
                            filename = fields[1];
                        }
                    }
                }
                if (TextUtils.isEmpty(filename)) {
                    // For a URL ending in /files/a.bin this gives a.bin.
                    filename = download.getUrl().substring(download.getUrl().lastIndexOf("/") + 1);
                }
                // A name still without a dot gets the Content-Type subtype: photo with image/png
                // becomes photo.png; a type without exactly one slash leaves the name unchanged.
                if (!TextUtils.isEmpty(filename) && !filename.contains(".")) {
                    String contentType = headers.get("Content-Type");
                    if (!TextUtils.isEmpty(contentType)) {
                        String extension = null;
                        String fields[] = contentType.split("/");
                        if (fields != null && fields.length == 2) {
                            // "image/png; charset=..." gives "png": parameters are no part of it.
                            extension = fields[1].split(";")[0].trim();
                            filename = filename + "."
                                    + extension;
                        }
                    }
                }
            }
            // Stripping runs on every branch, a caller-supplied fileName included.
            return FileNameEncoder.encode(filename.replaceAll(FILENAME_BLACKLIST_REGEX, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates the save directory and sub-directory as needed, then copies the body into the target
     * in 1 KB chunks, overwriting any existing file; read and write errors propagate to the
     * caller.
     */
    public final File saveResponse(DownloadTask download,Response response) throws IOException {
        // Found only if download registered it first; called directly, with no entry for the url,
        // no progress or onDone is sent.
        DownloadListener listener = getTask(download.getUrl());
        String filename = getFileName(download,response);
        File file = new File(download.savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (!TextUtils.isEmpty(download.subDir)) {
            file = new File(file, download.subDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        File target = new File(file, filename);

        // The body and the file are closed on every path, a failed read or write included.
        try (ResponseBody body = response.body();
             InputStream inputStream = body.byteStream();
             FileOutputStream fos = new FileOutputStream(target)) {
            // OkHttp reports -1 here when the length is unknown.
            long total = body.contentLength();
            System.out.println("文件大小"+total);
            byte[] buffer = new byte[1024];
            int len = -1;
            int sum = 0;
            while ((len = inputStream.read(buffer)) != -1) {

                fos.write(buffer, 0, len);
                sum += len;
                //通知下载进度
                float progress = (sum * 1.0f / total);
                System.out.println("下载进度"+progress);
                if (listener != null) {
                        listener.onProgress(download, progress, sum, total);
                }
            }
            fos.flush();
        }
        // onDone comes only after the output is flushed and closed.
        if(listener!=null){
            listener.onDone(download,target);
        }
        return target;
    }

    /**
     * Blocks the calling thread until the body is saved. Any failure goes to onFail and returns
     * null.
     */
    public File download(DownloadTask download,DownloadListener listener){
        try {
            // Put in before any request so that saveResponse's getTask finds this listener.
            tasks.put(download.getUrl(),listener);
            if (listener!=null){
                listener.onStart(download);
            }
            Request request = new Request.Builder().url(download.getUrl()).get().build();
            // execute blocks until the response headers arrive; the body is only read later, in
            // saveResponse.
            Response response = client.newCall(request).execute();
            // An error answer (e.g. 404 for an unknown sha1) is a failure, not a file to save.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            return saveResponse(download,response);
        } catch (Exception e){
            e.printStackTrace();
            if (listener!=null){
                listener.onFail(download,e,String.valueOf(e.getMessage()));
            }
            return null;
        } finally {
            tasks.remove(download.getUrl());
        }
    }

}
