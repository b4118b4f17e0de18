/*
 * Stand-in for the crash reporter's associated file (outside code): a file and its two payload
 * slots.
 */
package com.netease.androidcrashhandler.other;

public class NTAssociatedFile {
    public final String path;
    public final String payload;
    public final String extraPayload;

    public NTAssociatedFile(String path, String payload, String extraPayload) {
        this.path = path;
        this.payload = payload;
        this.extraPayload = extraPayload;
    }
}
