/*
 * Plays the first audio track of a raw resource. configure opens the resource in a MediaExtractor,
 * picks the first track whose MIME type starts with "audio/", creates and starts a matching
 * MediaCodec decoder, then starts a background thread running decodeLoop. decodeLoop feeds
 * extracted samples into the decoder, copies each decoded PCM chunk into a streaming AudioTrack,
 * and releases the codec, extractor and track when output reaches end of stream or stop() is
 * called. stopRequested is volatile because stop() writes it on the caller's thread while the
 * decode thread reads it. The handler given to configure receives message 1010 once the input runs
 * out; stop() removes any pending copy.
 */
package com.brivetor.hand.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioDecoder {
    private MediaExtractor extractor;
    private MediaCodec codec;
    private String mimeType;
    private String threadName = "AudioDecoderThread";
    /**
     * Kept until configure reads the selected track's KEY_SAMPLE_RATE; decodeLoop builds the
     * AudioTrack with whatever value is here.
     */
    private int sampleRate = 44100; //默认是44100
    private MediaFormat format;

    private volatile boolean stopRequested;

    private Handler handler;


    /**
     * Does the whole setup and starts decoding in one call, so it must run before stop(), which
     * uses the handler stored here.
     */
    public void configure(Context context,int id,Handler handler){
        this.handler = handler;
        extractor = new MediaExtractor();
        try {
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(id);
            extractor.setDataSource(fd.getFileDescriptor(),fd.getStartOffset(),fd.getLength());
            fd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The break stops at the first audio track, so format, mimeType and sampleRate all
        // describe that track and later audio tracks are ignored.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if(mime.startsWith("audio/")){ //只需要音频
                extractor.selectTrack(i);
                format = trackFormat;
                mimeType = trackFormat.getString(MediaFormat.KEY_MIME);
                sampleRate = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT); //通道数
                break;
            }
        }
        try {
            codec = MediaCodec.createDecoderByType(mimeType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no surface, decoded output stays in the codec's ByteBuffers, which is where
        // decodeLoop reads the PCM from.
        codec.configure(format,null,null,0);
        codec.start();
        new Thread(decodeRunnable).start();
    }

    Runnable decodeRunnable = new Runnable() {
        @Override
        public void run() {
            decodeLoop();
        }
    };

    public void decodeLoop(){
        // Indices returned by dequeueInputBuffer and dequeueOutputBuffer point into these arrays,
        // so the output array is fetched again on INFO_OUTPUT_BUFFERS_CHANGED.
        ByteBuffer[] inputBuffers = codec.getInputBuffers();
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Output is 16-bit PCM at sampleRate, mono or stereo to match the track. minBufferSize is
        // the smallest stream buffer AudioTrack accepts for that setup.
        int channelConfig = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        //驱动音频播放
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        track.play();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Cleared on the decode thread just before the loop; from here on a stop() call ends the
        // loop at the next condition check.
        stopRequested = false;
        int count = 0;
        while(!stopRequested){
            // Timeout is 10 µs. When no input buffer is free, this iteration skips queueing input
            // and still drains output.
            int index = codec.dequeueInputBuffer(10);
            if(index>=0){
            ByteBuffer inputBuffer = inputBuffers[index];
            // A negative size means the extractor has no more samples, so an empty buffer flagged
            // END_OF_STREAM is queued instead of data.
            int size = extractor.readSampleData(inputBuffer, 0);
            if(size<0){
                codec.queueInputBuffer(index,0,0,0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                // The loop keeps running until the EOS output appears, so later free input buffers
                // queue EOS again; count makes only the first one post the message (count 1 sends,
                // 2 and up do not).
                count++;
                if(count==1){
                    //输入读完后，只通知一次
                    handler.sendEmptyMessageDelayed(1010,150);
                }
            }else{
                // The sample time in microseconds becomes the presentation timestamp; advance runs
                // only after queueing so the same sample is never read twice.
                long timeStamp = extractor.getSampleTime();
                codec.queueInputBuffer(index,0,size,timeStamp,0);
                extractor.advance();
            }
            }
            int outIndex = codec.dequeueOutputBuffer(info, 10);
            switch (outIndex){
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    outputBuffers = codec.getOutputBuffers();
                    break;
                // The decoder's actual output rate can differ from the container's, so the track's
                // playback rate follows it; the local sampleRate shadows the field and leaves the
                // field unchanged.
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    MediaFormat outputFormat = codec.getOutputFormat();
                    int sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    track.setPlaybackRate(sampleRate);
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                // A non-negative index is a filled output buffer: info.size bytes are copied out,
                // written to the track (stream mode), and the buffer is handed back to the codec
                // for reuse.
                default:
                    ByteBuffer outbuffer = outputBuffers[outIndex];
                    byte[] chunk = new byte[info.size];
                    outbuffer.get(chunk);
                    outbuffer.clear();
                    track.write(chunk,0,chunk.length);

                    codec.releaseOutputBuffer(outIndex,false);
                    break;

            }
            // info holds the flags of the latest dequeued output, so the loop ends right after the
            // EOS output buffer is written.
            if((info.flags& MediaCodec.BUFFER_FLAG_END_OF_STREAM)!=0){
                break;
            }
        }
        // Teardown runs on the decode thread after the loop, whether it ended by end of stream or
        // by stop().
        codec.stop();
        codec.release();
        codec =null;
        extractor.release();
        extractor = null;
        track.stop();
        track.release();
    }

    /**
     * Only requests the stop; the decode thread finishes its current iteration and does the
     * releasing itself.
     */
    public void stop(){
        handler.removeMessages(1010);
        stopRequested = true;
    }
}
