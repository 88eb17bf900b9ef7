/*
 * Stand-in for the platform's file storage service (a server that can't be had here): writes each
 * file under the folder that storage.folder names, one sub-folder per bucket and module, and
 * answers the file's URL.
 */
package com.zalmevel.teams.storage;

import com.qcloud.cos.model.ObjectMetadata;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class StorageService {

    @Value("${storage.folder:${java.io.tmpdir}/storage}")
    private String storageFolder;

    public String saveFileCustom(byte[] bytes, String module, String fileName, String bucketName, ObjectMetadata objectMetadata) throws IOException {
        Path file = Paths.get(storageFolder, bucketName, module, fileName);
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
        return file.toUri().toString();
    }
}
