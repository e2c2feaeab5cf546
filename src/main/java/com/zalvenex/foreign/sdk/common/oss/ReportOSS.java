/*
 * Periodically sends heartbeat reports to a remote endpoint. start captures the app context and
 * user ID, then task schedules a single-thread timer that ticks every HEARTBEAT_INTERVEL
 * milliseconds. Each tick calls report only when more than the current interval has passed since
 * lastReportTime. report signs the channel ID and timestamp, gathers IP, device model, ping and
 * interval, and sends them asynchronously with the body gzipped by GzipRequsetInterceptor. The
 * server's reply sets SERVER_INTERVAL, which spaces later reports, and setPing feeds the latency
 * value included in them.
 */
package com.zalvenex.foreign.sdk.common.oss;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.TimeUtils;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;
import com.zalvenex.foreign.sdk.tools.RobustUtils;
import com.zalvenex.foreign.sdk.tools.kiss.utils.NetworkUtil;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Call;

public class ReportOSS {

    private static ReportOSS oss;
    private static final String TAG = ReportOSS.class.getSimpleName();
    private static int HEARTBEAT_INTERVEL = 10 * 1000; // 心跳间隔时间（本地固定)
    private ScheduledExecutorService pool;

    private ScheduledFuture future;
    private Context applicationContext;
    /**
     * -1 together with pingTime 0 means no ping has been recorded, so checkPingtime sends an empty
     * string.
     */
    private int pingValue = -1;
    private long pingTime = 0;
    private int DEFAULT_INTERVAL = 5 * 60 * 1000;//上报时间间隔（默认）
    private int SERVER_INTERVAL = -1;//上报时间间隔（服务端下发）
    private long lastReportTime = 0;//上次上报时间
    /**
     * Captured in start and sent as user_id on every report, so it only changes when start runs
     * again.
     */
    private String uid = "";

    private ReportOSS() {

    }

    public void  start()
       {
           try {
               applicationContext = GlobalData.getInstance().getAppContext();
               // Falls back to an empty user ID when no Users object is stored.
               uid = UsersData.getInstance().getUsers()!=null?UsersData.getInstance().getUsers().getUid():"";
               // Calling start again while the schedule is live only refreshes the context and
               // uid, because task keeps an existing running schedule.
               reportOss();
           }catch (Exception e){
               e.printStackTrace();
           }
       }


    public static ReportOSS getInstance() {
        if (oss == null) {
            oss = new ReportOSS();

        }
        return oss;
    }

    public void setPing(int value){
        pingValue = value;
        pingTime = System.currentTimeMillis();
    }

    public void reportOss(){
        task();
    }

    private void report(){
        //当前时间毫秒值（目前：需要符合如下格式串：yyyyMMddHH:mm:ss.SSS）
        long timeTm = System.currentTimeMillis();
        String ref_date = getFormatTime(timeTm);
        //渠道ID（本地）
        String cid = RobustUtils.getMetaData("MANIFEST_META_CID", "");
        //签名 ：MD5串（小写），由 "cid"+cid+"ref_date"+ref_date+盐值 拼接后计算
        String signatrue = generateSign(cid,ref_date);
        //账户ID
        String user_id = uid;
        //业务ID
        String service_id = "1";
        String user_ip = NetworkUtil.getIPAddress(true);
        String ua = RobustUtils.getDeviceModel();
        Log.e(TAG,"ua:"+ua);
        String ping = checkPingtime();
        // Sent as the current reporting interval in milliseconds: the server-provided value when
        // known, otherwise the default.
        String interval = "" + getInterver();
        GzipRequsetInterceptor gzipInterceptor = new GzipRequsetInterceptor();
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(gzipInterceptor);
        // A new service carrying the gzip interceptor is built for each report.
        ApiService service = ServiceGenerator.createServiceByInterceptor(ApiService.class,
                ServiceGenerator.OSS_REPORT_URL, interceptors);
        Call<RefreshInfo> call = service.refreshOSS(cid, ref_date, signatrue,
                ParamsGenerator.getInstance().generatorRefresh(user_id,
                                        ref_date, service_id, user_ip, ua, ping, interval));
        call.enqueue(new DefaultCallBack<>(new WrapPModelBrige<RefreshInfo>
                (new PModelBridge<RefreshInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RefreshInfo refreshInfo, int resultCode) {
                try {
                    call.cancel();
                    // The server gives next_interval in seconds; e.g. 120 becomes 120000 ms. A
                    // missing data object throws and resets to the default.
                    SERVER_INTERVAL = refreshInfo.getData().getNext_interval()*1000;
                }catch (Exception e){
                    SERVER_INTERVAL = -1;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t, int resultCode) {
                // A failed request drops back to DEFAULT_INTERVAL for the following ticks.
                SERVER_INTERVAL = -1;
            }

            @Override
            public void onComplete() {

            }
        })));
    }

    private synchronized void task(){
        // Rebuilds the executor only when no schedule is live, so repeated calls never stack
        // timers. A stale pool and future are shut down and cancelled first.
        if (pool == null || pool.isShutdown() || future == null || future.isDone()) {
            if (pool != null) {
                pool.shutdown();
                pool = null;
            }
            if (future != null) {
                future.cancel(true);
                future = null;
            }
            pool = Executors.newScheduledThreadPool(1);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    int interver = getInterver();
                    long overTime = System.currentTimeMillis()-lastReportTime;
                    // The first tick runs immediately with lastReportTime 0, so it always reports.
                    // With the default 300000 ms, later ticks 10 s apart report on the first one
                    // that sees more than 300000 ms elapsed, roughly every 30 or 31 ticks.
                    if(overTime>interver){
                        report();
                        System.out.println("report:"+overTime);
                        // report only enqueues the request, so this timestamp is taken without
                        // waiting for the server's answer.
                        lastReportTime = System.currentTimeMillis();
                    }else{
                        System.out.println("unreport:"+overTime);
                    }
                }
            };
            future = pool.scheduleAtFixedRate(task,0, HEARTBEAT_INTERVEL, TimeUnit.MILLISECONDS);
        }
    }

    private int getInterver() {
        // -1 marks that no usable server interval exists.
        return SERVER_INTERVAL == - 1?DEFAULT_INTERVAL:SERVER_INTERVAL;
    }

    private String checkPingtime(){
        String ping = ""+pingValue;
        // A ping older than 30 seconds is treated as stale and sent empty.
        if(System.currentTimeMillis() - pingTime>30*1000){
            ping = "";
        }
        return ping;
    }

    private static String generateSign(String cid, String ref_date) {
        // The ref_date hashed here is the same string sent alongside the signature in the request.
        String signBefore = ("cid"
                + cid
                + "ref_date"
                + ref_date
                + "YOUR_SIGN_SALT");
        return string2MD5(signBefore);
    }

    public static String string2MD5(String inStr){
        MessageDigest md5 = null;
        try{
            md5 = MessageDigest.getInstance("MD5");
        }catch (Exception e){
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++){
            // Each char is cast to a byte, keeping only its low 8 bits, so characters above U+00FF
            // hash differently than under UTF-8 encoding.
            byteArray[i] = (byte) charArray[i];
        }
        byte[] md5Bytes = md5.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();

        for (int i = 0; i < md5Bytes.length; i++){
            int val = ((int) md5Bytes[i]) & 0xff;
            // Pads single-digit bytes, e.g. 0x05 becomes "05", so the result is always 32 hex
            // characters.
            if (val < 16){
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();

    }

    private static String getFormatTime(long millis){
        // The pattern gives year, month, day and hour run together, then minutes, seconds and
        // milliseconds separated by colon and dot, in the device's default locale.
        final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyyMMddHH:mm:ss.SSS",
                Locale.getDefault());

        return TimeUtils.millis2String(millis, DEFAULT_FORMAT);
    }

    /**
     * Gzip-compresses outgoing request bodies and marks them with Content-Encoding: gzip.
     */
    static class GzipRequsetInterceptor implements Interceptor
    {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // Bodiless requests and ones that already declare an encoding pass through unchanged,
            // which keeps a body from being compressed twice.
            if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null)
                return chain.proceed(originalRequest);
            else {
                Request compressedRequest = originalRequest.newBuilder()
                        .header("Content-Encoding", "gzip")
                        .method(originalRequest.method(), gzip(originalRequest.body()))
                        .build();
                return chain.proceed(compressedRequest);
            }
        }

        private RequestBody gzip(final RequestBody body)
        {
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() throws IOException {
                    // -1 tells OkHttp the length is unknown, so the body is streamed without a
                    // Content-Length header.
                    return -1; // We don't know the compressed length in advance!
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink finishes the deflate stream and writes the gzip
                    // trailer; without it the server receives a truncated archive.
                    gzipSink.close();
                }
            };
        }

    }
}
