package com.arthenica.mobileffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the FFmpeg wrapper library (its Android AARs are not served, and their native code
 * can't load off a device). execute hands the arguments on to the machine's ffmpeg, waits for it
 * and returns its exit code, as the library's execute returns FFmpeg's.
 */
public class FFmpeg {

    /**
     * Spawns host ffmpeg; the library runs FFmpeg in-process.
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-loglevel", "error"));
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            return process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }
}
