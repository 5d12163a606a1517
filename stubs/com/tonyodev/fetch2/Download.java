// Stand-in for the Fetch 2 download library (no served package): a small working download manager.
package com.tonyodev.fetch2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.tonyodev.fetch2core.Extras;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** One download and its state, as the store keeps it; listeners get copies. */
public class Download implements Parcelable {
    int id;
    String namespace;
    String url;
    String file;
    int group;
    Map<String, String> headers = new HashMap<>();
    long downloaded;
    long total = -1;
    Status status = Status.NONE;
    Error error = Error.NONE;
    NetworkType networkType = NetworkType.ALL;
    long created = System.currentTimeMillis();
    String tag;
    long identifier;
    boolean downloadOnEnqueue = true;
    Map<String, String> extras = new HashMap<>();

    Download() {}

    Download(String namespace, Request request, NetworkType networkType) {
        id = request.getId();
        this.namespace = namespace;
        url = request.getUrl();
        file = request.getFile();
        group = request.getGroupId();
        headers.putAll(request.getHeaders());
        identifier = request.getIdentifier();
        extras.putAll(request.getExtras().getMap());
        this.networkType = networkType;
    }

    public int getId() {
        return id;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Uri getFileUri() {
        return Uri.fromFile(new File(file));
    }

    public int getGroup() {
        return group;
    }

    /**
     * Always NORMAL here, whereas Fetch gives the priority the request was enqueued with.
     */
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }

    /** Percent done, or -1 while the total size is unknown. */
    public int getProgress() {
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }

    public Status getStatus() {
        return status;
    }

    public Error getError() {
        return error;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public long getCreated() {
        return created;
    }

    /**
     * The constructor copies no tag from the request, whereas Fetch gives the request's tag.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Always REPLACE_EXISTING here, whereas Fetch gives the enqueue action the request was given.
     */
    public EnqueueAction getEnqueueAction() {
        return EnqueueAction.REPLACE_EXISTING;
    }

    public long getIdentifier() {
        return identifier;
    }

    public boolean getDownloadOnEnqueue() {
        return downloadOnEnqueue;
    }

    public Extras getExtras() {
        return new Extras(extras);
    }

    public Request getRequest() {
        Request request = new Request(url, file);
        request.getHeaders().putAll(headers);
        request.setGroupId(group);
        request.setIdentifier(identifier);
        request.setExtras(getExtras());
        return request;
    }

    Download copy() {
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Download copy = CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Override
    public String toString() {
        return "Download(id=" + id + ", url=" + url + ", file=" + file + ", status=" + status + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeString(namespace);
        out.writeString(url);
        out.writeString(file);
        out.writeInt(group);
        out.writeMap(headers);
        out.writeLong(downloaded);
        out.writeLong(total);
        out.writeInt(status.ordinal());
        out.writeInt(error.getValue());
        out.writeLong(created);
        out.writeString(tag);
        out.writeLong(identifier);
        out.writeInt(downloadOnEnqueue ? 1 : 0);
        out.writeMap(extras);
    }

    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            Download download = new Download();
            download.id = in.readInt();
            download.namespace = in.readString();
            download.url = in.readString();
            download.file = in.readString();
            download.group = in.readInt();
            in.readMap(download.headers, String.class.getClassLoader());
            download.downloaded = in.readLong();
            download.total = in.readLong();
            download.status = Status.values()[in.readInt()];
            download.error = Error.valueOf(in.readInt());
            download.created = in.readLong();
            download.tag = in.readString();
            download.identifier = in.readLong();
            download.downloadOnEnqueue = in.readInt() == 1;
            in.readMap(download.extras, String.class.getClassLoader());
            return download;
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
