/*
 * Stand-in for the image compressor library me.shaohui.advancedluban, which no registry serves:
 * only the members technicianComplainDetailActivity calls. Named in README.md.
 */
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
