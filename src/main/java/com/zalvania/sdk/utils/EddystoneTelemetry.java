/*
 * Holds one set of Eddystone telemetry readings as immutable fields that can be sent through an
 * Android Parcel. writeToParcel and CREATOR must agree on the field order int, double, long, long,
 * because reading in another order would mix up values; equals and hashCode both cover all four
 * fields, so equal objects hash alike.
 */
package com.zalvania.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Values as produced by EddystoneUtils: temperature is the signed 16-bit reading divided by 256, and
 * uptime is already converted to milliseconds.
 */
public class EddystoneTelemetry implements Parcelable {

  /** Battery voltage in mV. */
  public final int batteryVoltage;

  /** Temperature. */
  public final double temperature;

  /** Advertising frame counter. */
  public final long packetCounter;

  /** Uptime (in ms). */
  public final long uptimeMillis;

  public EddystoneTelemetry(int batteryVoltage, double temperature, long packetCounter, long uptimeMillis) {
    this.batteryVoltage = batteryVoltage;
    this.temperature = temperature;
    this.packetCounter = packetCounter;
    this.uptimeMillis = uptimeMillis;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || EddystoneTelemetry.class != o.getClass()) {
      return false;
    }
    EddystoneTelemetry telemetry = (EddystoneTelemetry) o;
    if (batteryVoltage != telemetry.batteryVoltage) {
      return false;
    }
    // Double.compare is used instead of == so NaN equals NaN and 0.0 differs from -0.0, matching
    // the doubleToLongBits value used in hashCode.
    if (Double.compare(telemetry.temperature, temperature) != 0) {
      return false;
    }
    if (packetCounter != telemetry.packetCounter) {
      return false;
    }
    return uptimeMillis == telemetry.uptimeMillis;
  }

  @Override
  public int hashCode() {
    int result;
    long temp;
    result = batteryVoltage;
    temp = Double.doubleToLongBits(temperature);
    // Each 64-bit value is folded into an int by XORing its high half onto its low half before
    // being mixed in with the factor 31.
    result = 31 * result + (int) (temp ^ (temp >>> 32));
    result = 31 * result + (int) (packetCounter ^ (packetCounter >>> 32));
    result = 31 * result + (int) (uptimeMillis ^ (uptimeMillis >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "telemetry{" +
        "battery(mV)=" + batteryVoltage +
        ", temp=" + temperature +
        ", counter=" + packetCounter +
        ", uptime(ms)=" + uptimeMillis +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.batteryVoltage);
    dest.writeDouble(this.temperature);
    dest.writeLong(this.packetCounter);
    dest.writeLong(this.uptimeMillis);
  }

  public static final Parcelable.Creator<EddystoneTelemetry> CREATOR = new Parcelable.Creator<EddystoneTelemetry>() {
    public EddystoneTelemetry createFromParcel(Parcel source) {
      // Values are read in the order writeToParcel wrote them, which is also the constructor's
      // parameter order.
      return new EddystoneTelemetry(source.readInt(), source.readDouble(), source.readLong(), source.readLong());
    }

    public EddystoneTelemetry[] newArray(int size) {
      return new EddystoneTelemetry[size];
    }
  };
}
