// Stands in for the host's connector SDK: the data types that fields are described with.
package almero.connector.jdk;

public enum JDataType {
  Integer,
  BigDecimal,
  String,
  Boolean,
  Binary,
  Float,
  Double,
  Short,
  Byte,
  Date,
  Time,
  Timestamp,
  Map,
  Struct,
  Unknown
}
