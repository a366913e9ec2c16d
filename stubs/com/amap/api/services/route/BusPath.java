// Stand-in for AMap search SDK's BusPath (not served): one way by bus, its steps, length (m),
// time (s) and fare (yuan). Parcelable (as a Serializable) so it can travel in an Intent.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class BusPath implements Parcelable, Serializable {
    private final List<BusStep> steps;
    private final float distance;
    private final long duration;
    private final float cost;
    private final float walkDistance;

    BusPath(List<BusStep> steps, float distance, long duration, float cost, float walkDistance) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
        this.cost = cost;
        this.walkDistance = walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public float getCost() {
        return cost;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel source) {
            return (BusPath) source.readSerializable();
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
