package com.zalriren.snaphomework.constants;

/** What an upload service start carries (its "Type" extra). */
public interface UploadTypes {
    int FILE = 1;
}
