/*
 * Holds a file server's id and domain as two strings, with value equality, hashing and a readable
 * toString.
 */
package cn.dratevan.model2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Description: 文件服务器
 */
public final class FileServer {

    /**
     * No shown code assigns these fields, so a new instance returns null from both getters until
     * something else fills them.
     */
    private String server_id;
    private String domain;

    public final String getServerId() {
        return this.server_id;
    }

    public final String getDomain() {
        return this.domain;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof FileServer) {
                FileServer fileServer = (FileServer) object;
                // areEqual is null-safe, so two instances whose fields are null compare equal.
                if (Intrinsics.areEqual((Object) this.server_id, (Object) fileServer.server_id) && Intrinsics.areEqual((Object) this.domain, (Object) fileServer.domain)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        String serverId = this.server_id;
        int hash1 = (serverId != null ? serverId.hashCode() : 0) * 31;
        String domain = this.domain;
        // A null field contributes 0, so an instance with both fields null hashes to 0.
        return hash1 + (domain != null ? domain.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FileServer(server_id=" + this.server_id + ", domain=" + this.domain + ")";
    }
}
