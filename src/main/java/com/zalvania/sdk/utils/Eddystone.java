package com.zalvania.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvania.sdk.internal.Preconditions;

/**
 * Models Eddystone beacon information.
 */
public class Eddystone implements Parcelable {

  public final String macAddress;

  /** 1m TX power. */
  public final int calibratedTxPower;

  /** RSSI calculated for the packet. */
  public final int rssi;

  /*
   * UID-specific fields, available only for Eddystone-UID frames.
   */

  /** Namespace field, for Eddystone-UID frames. */
  public final String namespace;

  /** Instance field, for Eddystone-UID frames. */
  public final String instance;

  /*
   * URL-specific fields, available only for Eddystone-URL frames.
   */

  /** URL field, for Eddystone-URL frames. */
  public final String url;

  /*
   * Telemetry-specific fields, available only for frames containing telemetry.
   */

  /** Time when last telemetry frame was detected. */
  public final Long telemetryLastSeenMillis;

  /** Telemetry data. */
  public final EddystoneTelemetry telemetry;

  /**
   * Only macAddress is required. Which of the other fields are set depends on the frame type, and
   * the others stay null.
   */
  public Eddystone(String macAddress, int calibratedTxPower, int rssi, String namespace, String instance, String url, Long telemetryLastSeenMillis, EddystoneTelemetry telemetry) {
    this.macAddress = Preconditions.checkNotNull(macAddress, "macAddress == null");
    this.calibratedTxPower = calibratedTxPower;
    this.rssi = rssi;
    this.namespace = namespace;
    this.instance = instance;
    this.url = url;
    this.telemetryLastSeenMillis = telemetryLastSeenMillis;
    this.telemetry = telemetry;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match means a subclass instance never equals an Eddystone.
    if (o == null || Eddystone.class != o.getClass()) {
      return false;
    }
    Eddystone eddystone = (Eddystone) o;
    // Equality uses only address, namespace, instance and url. RSSI, tx power and telemetry are
    // ignored, so two sightings of one beacon with different signal strength compare equal.
    if (!macAddress.equals(eddystone.macAddress)) {
      return false;
    }
    if (namespace != null ? !namespace.equals(eddystone.namespace) : eddystone.namespace != null) {
      return false;
    }
    if (instance != null ? !instance.equals(eddystone.instance) : eddystone.instance != null) {
      return false;
    }
    return url != null ? url.equals(eddystone.url) : eddystone.url == null;
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals. Change both together, or equal objects will hash
    // differently.
    int result = macAddress.hashCode();
    result = 31 * result + (namespace != null ? namespace.hashCode() : 0);
    result = 31 * result + (instance != null ? instance.hashCode() : 0);
    result = 31 * result + (url != null ? url.hashCode() : 0);
    return result;
  }

  /** Returns {@code true}, if this is an Eddystone-UID frame. */
  public boolean isUid() {
    // Any frame without a url counts as UID here, including telemetry-only frames.
    return url == null;
  }

  /** Returns {@code true}, if this is an Eddystone-URL frame. */
  public boolean isUrl() {
    return url != null;
  }

  @Override
  public String toString() {
    return "Eddystone{"
        + "macAddress='"
        + macAddress
        + '\''
        + ", calibratedTxPower="
        + calibratedTxPower
        + ", rssi="
        + rssi
        + ", namespace='"
        + namespace
        + '\''
        + ", instance='"
        + instance
        + '\''
        + ", url='"
        + url
        + '\''
        + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields must be written in the exact order CREATOR reads them. A mismatch silently swaps
    // values between same-typed fields such as txPower and rssi.
    dest.writeString(this.macAddress);
    dest.writeInt(this.calibratedTxPower);
    dest.writeInt(this.rssi);
    dest.writeString(this.namespace);
    dest.writeString(this.instance);
    dest.writeString(this.url);
    // writeSerializable accepts the null Long that non-telemetry frames carry.
    dest.writeSerializable(this.telemetryLastSeenMillis);
    dest.writeParcelable(this.telemetry, flags);
  }

  public static final Parcelable.Creator<Eddystone> CREATOR = new Parcelable.Creator<Eddystone>() {
          public Eddystone createFromParcel(Parcel source) {
            // The Eddystone class loader lets readParcelable resolve EddystoneTelemetry.
            ClassLoader cl = Eddystone.class.getClassLoader();
            return new Eddystone(source.readString(), source.readInt(), source.readInt(), source.readString(), source.readString(), source.readString(), (Long) source.readSerializable(), source.readParcelable(cl));
          }

          public Eddystone[] newArray(int size) {
            return new Eddystone[size];
          }
  };
}
