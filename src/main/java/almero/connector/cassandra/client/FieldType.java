/*
 * Maps a driver DataType to the connector's JDataType. Lists and sets collapse to their element's
 * type, maps and composite types map to fixed categories, and primitive types are matched by their
 * CQL name; anything not recognised becomes Unknown instead of failing.
 */
package almero.connector.cassandra.client;

import com.datastax.oss.driver.api.core.type.CustomType;
import com.datastax.oss.driver.api.core.type.DataType;
import com.datastax.oss.driver.api.core.type.ListType;
import com.datastax.oss.driver.api.core.type.MapType;
import com.datastax.oss.driver.api.core.type.SetType;
import com.datastax.oss.driver.api.core.type.TupleType;
import com.datastax.oss.driver.api.core.type.UserDefinedType;
import com.datastax.oss.driver.internal.core.type.PrimitiveType;

import almero.connector.jdk.JDataType;

public final class FieldType {

    /**
     * Mapping between types from Cassandra to the Almero model of data type
     */
    public static JDataType of(DataType nativeType) {
        // Recurses through any depth of lists and sets: list<int> and set<list<int>> both give
        // Integer.
        if (nativeType instanceof ListType) {
            return FieldType.of(((ListType) nativeType).getElementType());
        } else if (nativeType instanceof SetType) {
            return FieldType.of(((SetType) nativeType).getElementType());
        } else if (nativeType instanceof MapType) {
            return JDataType.Map;
        } else if (nativeType instanceof UserDefinedType) {
            // User-defined, tuple and custom types all map to Struct.
            return JDataType.Struct;
        } else if (nativeType instanceof TupleType) {
            return JDataType.Struct;
        } else if (nativeType instanceof CustomType) {
            return JDataType.Struct;
        } else if (nativeType instanceof PrimitiveType) {
            // Matches on the type's CQL name without frozen markers and in non-pretty form, such
            // as varint or timeuuid.
            switch (nativeType.asCql(false, false)) {
                case "counter":
                case "int":
                case "varint":
                    // counter, int and varint all report Integer, while bigint and decimal below
                    // report BigDecimal.
                    return JDataType.Integer;

                case "bigint":
                case "decimal":
                    return JDataType.BigDecimal;

                case "ascii":
                case "uuid":
                case "text":
                case "duration":
                case "inet":
                case "varchar":
                    return JDataType.String;

                case "boolean":
                    return JDataType.Boolean;

                case "blob":
                    return JDataType.Binary;

                case "float":
                    return JDataType.Float;

                case "double":
                    return JDataType.Double;

                case "smallint":
                    return JDataType.Short;
                case "tinyint":
                    return JDataType.Byte;

                case "date":
                    return JDataType.Date;
                case "time":
                    return JDataType.Time;
                case "timestamp":
                case "timeuuid":
                    return JDataType.Timestamp;

                default:
                    // Primitive names without a case here map to Unknown instead of throwing.
                    return JDataType.Unknown;
            }
        }
        // Reached for DataType implementations that match none of the checks above, and for a null
        // argument, since instanceof is false for null.
        return JDataType.Unknown;
    }
}
