/*
 * Runs shell commands and reads their standard output, and parses that columnar output to map a
 * package to a uid and a uid to process ids. It also reads a process's command line from /proc.
 * getUid and getPid take the stream that execCmdBackStream returns, and they expect its first line
 * to be a header that names the column they want. getPackage turns a pid back into its command
 * line, so the three can be chained from package to uid to pids and back. getHomeId looks up the
 * family service through the service manager and returns its current home id.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CmdUtils {

    /**
     * Joins every output line with no separator, so line breaks are lost. Returns null if the
     * command cannot start or the read fails. The process is destroyed in both cases.
     */
    public static String execCmd(String cmd) {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            DataInputStream dataInputStream = new DataInputStream(p.getInputStream());
            String line = "";
            StringBuffer result = new StringBuffer();
            while ((line = dataInputStream.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }

        return null;
    }

    /**
     * Returns the live stdout stream without waiting for the process or destroying it, so the
     * caller owns the stream and the process behind it. Returns null if exec throws.
     */
    public static DataInputStream execCmdBackStream(String cmd) {
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            DataInputStream inputStream = new DataInputStream(p.getInputStream());
            return inputStream;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the uid-column field of the first line that contains pkg in upper case, or null if
     * no line matches or reading fails. If the header has no column named uid, index stays 0 and
     * the first field is used.
     */
    public static String getUid(DataInputStream inputStream, String pkg) {
        String result = null;
        String line = "";
        int lineIndex = 0;
        int index = 0;
        try {
            while ((line = inputStream.readLine()) != null) {
                String rs[];
                // the first line is the header; find the "uid" column there
                if (lineIndex == 0) {
                    rs = line.split("\\s+");
                    for (int i = 0; i < rs.length; i++) {
                        if (rs[i].equalsIgnoreCase("uid")) {
                            index = i;
                            break;
                        }
                    }
                }

                // This is a plain substring test, and it runs on every line, the header included.
                if (line.contains(pkg.toUpperCase())) {
                    rs = line.split("\\s+");
                    result = rs[index];
                    break;
                }
                lineIndex++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Collects the pid-column field of every line containing uid, in stream order. Returns an
     * empty list when nothing matches and null when reading throws. As in getUid, a missing pid
     * header leaves index at 0.
     */
    public static List<String> getPid(DataInputStream inputStream, String uid) {
        List<String> result = new ArrayList<>();
        String line = "";
        int lineIndex = 0;
        int index = 0;
        try {
            while ((line = inputStream.readLine()) != null) {
                String rs[];
                // the first line is the header; find the "pid" column there
                if (lineIndex == 0) {
                    rs = line.split("\\s+");
                    for (int i = 0; i < rs.length; i++) {
                        if (rs[i].equalsIgnoreCase("pid")) {
                            index = i;
                            break;
                        }
                    }
                }
                if (line.contains(uid)) {
                    rs = line.split("\\s+");
                    String pid = rs[index];
                    result.add(pid);
                }
                lineIndex++;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, where Linux exposes a process's command line.
     * Returns null if the file does not exist or any error occurs while reading.
     */
    public static String getPackage(String pid) {
        String path = "/proc/" + pid + "/cmdline";
        File cmdLine = new File(path);
        if (!cmdLine.exists()) {
            return null;
        }
        try {
            FileReader reader = new FileReader(cmdLine);
            BufferedReader bufReader = new BufferedReader(reader);
            try {
                return bufReader.readLine();
            } finally {
                // The reader is closed in finally, so it is released even when readLine throws.
                bufReader.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (Throwable t) {
            // any other failure also yields null
        }
        return null;
    }


    /**
     * Returns 0 when no family service is registered with the service manager.
     */
    public static long getHomeId() {
        long homeId = 0;
        AbsFamilyService service = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            homeId = service.getCurrentHomeId();
        }
        return homeId;
    }
}
