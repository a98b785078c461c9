/*
 * Holds OSS upload credentials and where uploads land; every field is read-only through getters.
 */
package cz.briterex.beans;

/**
 * 阿里云 OSS 上传凭证；上传后的地址是 host + dir + 文件名。
 */
public class OssTokenBean {

    private String accessid;
    private String access_key;
    private String endpoint;
    private String bucket;
    /**
     * Joined as plain text with dir and the file name, so any separator must already be part of
     * the values.
     */
    private String host;
    private String dir;

    public String getAccessid() {
        return accessid;
    }

    public String getAccess_key() {
        return access_key;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getHost() {
        return host;
    }

    public String getDir() {
        return dir;
    }
}
