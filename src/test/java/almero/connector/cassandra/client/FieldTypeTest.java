/*
 * Checks FieldType.of, the mapping from driver data types to JDataType, with one assertion per
 * case. The types are built from the driver's DataTypes constants, so no session or cluster is
 * needed. Primitive types come first, then collections, tuples, custom types and user-defined
 * types.
 */
package almero.connector.cassandra.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.datastax.oss.driver.api.core.CqlIdentifier;
import com.datastax.oss.driver.api.core.type.DataTypes;
import com.datastax.oss.driver.internal.core.type.UserDefinedTypeBuilder;

import org.junit.jupiter.api.Test;

import almero.connector.jdk.JDataType;

class FieldTypeTest {
  @Test
  void mapsTheDriversTypesAsItsSwitchSays() {
    // INT, VARINT and COUNTER all report Integer, while BIGINT goes with DECIMAL as BigDecimal.
    assertEquals(JDataType.Integer, FieldType.of(DataTypes.INT));
    assertEquals(JDataType.Integer, FieldType.of(DataTypes.VARINT));
    assertEquals(JDataType.Integer, FieldType.of(DataTypes.COUNTER));
    assertEquals(JDataType.BigDecimal, FieldType.of(DataTypes.BIGINT));
    assertEquals(JDataType.BigDecimal, FieldType.of(DataTypes.DECIMAL));
    assertEquals(JDataType.String, FieldType.of(DataTypes.TEXT));
    assertEquals(JDataType.String, FieldType.of(DataTypes.ASCII));
    // UUID, INET and DURATION have no matching JDataType and are reported as String.
    assertEquals(JDataType.String, FieldType.of(DataTypes.UUID));
    assertEquals(JDataType.String, FieldType.of(DataTypes.INET));
    assertEquals(JDataType.String, FieldType.of(DataTypes.DURATION));
    assertEquals(JDataType.Boolean, FieldType.of(DataTypes.BOOLEAN));
    assertEquals(JDataType.Binary, FieldType.of(DataTypes.BLOB));
    assertEquals(JDataType.Float, FieldType.of(DataTypes.FLOAT));
    assertEquals(JDataType.Double, FieldType.of(DataTypes.DOUBLE));
    assertEquals(JDataType.Short, FieldType.of(DataTypes.SMALLINT));
    assertEquals(JDataType.Byte, FieldType.of(DataTypes.TINYINT));
    assertEquals(JDataType.Date, FieldType.of(DataTypes.DATE));
    assertEquals(JDataType.Time, FieldType.of(DataTypes.TIME));
    assertEquals(JDataType.Timestamp, FieldType.of(DataTypes.TIMESTAMP));
    // TIMEUUID is reported as a Timestamp, like TIMESTAMP itself.
    assertEquals(JDataType.Timestamp, FieldType.of(DataTypes.TIMEUUID));

    // Lists and sets take their element's type; the composite types are maps and structs.
    assertEquals(JDataType.Integer, FieldType.of(DataTypes.listOf(DataTypes.INT)));
    assertEquals(JDataType.Date, FieldType.of(DataTypes.setOf(DataTypes.DATE)));
    // The key and value types do not show in the result; the map reports Map.
    assertEquals(JDataType.Map, FieldType.of(DataTypes.mapOf(DataTypes.TEXT, DataTypes.INT)));
    assertEquals(JDataType.Struct, FieldType.of(DataTypes.tupleOf(DataTypes.INT)));
    // The class name given to custom only labels the type, and the result is Struct.
    assertEquals(JDataType.Struct, FieldType.of(DataTypes.custom("org.example.Type")));
    // The user-defined type is built directly with the driver's internal builder because there is
    // no keyspace metadata to read it from; like a tuple, it reports Struct.
    assertEquals(
        JDataType.Struct,
        FieldType.of(
            new UserDefinedTypeBuilder("ks", "address")
                .withField(CqlIdentifier.fromInternal("city"), DataTypes.TEXT)
                .build()));
  }
}
