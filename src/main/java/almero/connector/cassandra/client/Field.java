/*
 * Describes one Cassandra column, or a nested part of one, by name, driver DataType, optional
 * comment, key role and clustering order, and derives views of that type. nativeType renders the
 * CQL type text recursively, getDataType maps the type to a JDataType through FieldType, and
 * getChildren with completeWithChildren flattens user-defined types, maps and tuples into
 * dotted-name sub-fields. Those sub-fields are themselves Field instances with no kind set.
 */
package almero.connector.cassandra.client;

import com.datastax.oss.driver.api.core.CqlIdentifier;
import com.datastax.oss.driver.api.core.type.DataType;
import com.datastax.oss.driver.api.core.type.ListType;
import com.datastax.oss.driver.api.core.type.MapType;
import com.datastax.oss.driver.api.core.type.SetType;
import com.datastax.oss.driver.api.core.type.TupleType;
import com.datastax.oss.driver.api.core.type.UserDefinedType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import almero.connector.jdk.JDataType;

public final class Field {
    @NotNull
    private final String name;
    @NotNull
    private final DataType type;
    @Nullable
    private final String comment;
    /**
     * Null means no role was set; getKind and isNullable both depend on this.
     */
    @Nullable
    private final FieldKind kind;
    @Nullable
    private final String clusteringOrder;

    public Field(Builder builder) {
        // Name and type are required and a missing one throws NullPointerException without a
        // message; the other three may stay null.
        this.name = Objects.requireNonNull(builder.name);
        this.type = Objects.requireNonNull(builder.type);
        this.comment = builder.comment;
        this.kind = builder.kind;
        this.clusteringOrder = builder.clusteringOrder;
    }

    /*_______ Builder Pattern _______*/

    public static Builder builder() {
        return new Builder();
    }

    /*_______ Accessors _______*/

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public DataType getType() {
        return type;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    @NotNull
    public FieldKind getKind() {
        // Reports REGULAR when no kind was set, so callers never see null here.
        return (kind != null) ? kind : FieldKind.REGULAR;
    }

    @Nullable
    public String getClusteringOrder() {
        return clusteringOrder;
    }

    /*_______ Field helpers _______*/

    @NotNull
    public String nativeType(DataType dataType) {
        // Builds the CQL text bottom-up by recursing into element, key, value and component types;
        // a map of text to a list of ints becomes map<text, list<int>>, and a user-defined type
        // contributes only its name.
        String nativeType;
        if (dataType instanceof UserDefinedType) {
            nativeType = ((UserDefinedType) dataType).getName().asCql(true);
        } else if (dataType instanceof ListType) {
            nativeType = "list<" + nativeType(((ListType) dataType).getElementType()) + ">";
        } else if (dataType instanceof SetType) {
            nativeType = "set<" + nativeType(((SetType) dataType).getElementType()) + ">";
        } else if (dataType instanceof MapType) {
            nativeType = "map<" + nativeType(((MapType) dataType).getKeyType()) + ", " + nativeType(((MapType) dataType).getValueType()) + ">";
        } else if (dataType instanceof TupleType) {
            // A tuple of int and text renders as tuple<int, text>.
            StringJoiner joiner = new StringJoiner(", ", "tuple<", ">");
            ((TupleType) dataType).getComponentTypes().stream().forEach(dt -> joiner.add(nativeType(dt)));
            nativeType = joiner.toString();
        } else {
            // Passing false for includeFrozen drops frozen markers from the remaining types.
            nativeType = dataType.asCql(false, true);
        }
        return nativeType;
    }

    @NotNull
    public String getNativeType() {
        return nativeType(type);
    }

    @NotNull
    public JDataType getDataType() {
        // A list or set reports its element's JDataType, so isMultivalued is where a collection is
        // told apart.
        return FieldType.of(type);
    }

    public boolean isNullable() {
        // True only when no kind was set; an explicit REGULAR kind gives false even though getKind
        // reports the same value, and every child from getChildren counts as nullable.
        return kind == null;
    }

    public boolean isMultivalued() {
        // Maps are not counted as multivalued; only lists and sets are.
        return (type instanceof ListType) || (type instanceof SetType);
    }

    @NotNull
    public static Stream<Field> completeWithChildren(Field field) {
        // Puts the field first and then all its descendants, giving a depth-first pre-order walk.
        List<Field> fields = new ArrayList<>();
        fields.add(field);
        fields.addAll(field.getChildren());
        return fields.stream();
    }

    @NotNull
    public List<Field> getChildren() {
        // Only one outer list or set is unwrapped, so a list of lists has no children.
        DataType dataType;
        if (this.type instanceof ListType) {
            dataType = ((ListType) this.type).getElementType();
        } else if (this.type instanceof SetType) {
            dataType = ((SetType) this.type).getElementType();
        } else {
            dataType = this.type;
        }

        if (dataType instanceof UserDefinedType) {
            List<Field> fields = new ArrayList<>();
            UserDefinedType userType = ((UserDefinedType) dataType);
            for (int i = 0; i < userType.getFieldNames().size(); i++) {
                // Child names extend the parent's with a dot; a column addr of a user type with
                // fields street and zip yields addr.street and addr.zip.
                String fieldName = this.name + "." + userType.getFieldNames().get(i).asInternal();
                DataType fieldType = userType.getFieldTypes().get(i);
                fields.add(Field.builder().name(fieldName).type(fieldType).build());
            }
            // Each child is expanded through completeWithChildren, so nested user types produce
            // names such as addr.geo.lat.
            return fields
                    .stream()
                    .flatMap(Field::completeWithChildren)
                    .collect(Collectors.toList());
        } else if (dataType instanceof MapType) {
            // A map column m yields m.key and m.value, each followed by its own descendants.
            return Stream.of(Field.builder().name(this.name + ".key").type(((MapType) dataType).getKeyType()).build(),
                            Field.builder().name(this.name + ".value").type(((MapType) dataType).getValueType()).build())
                    .flatMap(Field::completeWithChildren)
                    .collect(Collectors.toList());
        } else if (dataType instanceof TupleType) {
            // The counter starts at 1 and rises in component order, so a tuple column t of int and
            // text yields t.1 and t.2; an AtomicInteger is used because the lambda cannot change a
            // local int.
            AtomicInteger index = new AtomicInteger(1);
            return ((TupleType) dataType).getComponentTypes()
                    .stream()
                    .map(dt -> Field.builder().name(this.name + "." + index.getAndIncrement()).type(dt).build())
                    .flatMap(Field::completeWithChildren)
                    .collect(Collectors.toList());
        } else {
            // Primitive and custom types, and collections of them, have no children.
            return Collections.emptyList();
        }
    }

    /**************************************** Basic methods ****************************************/

    @Override
    public String toString() {
        return new StringJoiner(", ", Field.class.getSimpleName() + "[", "]")
                .add("name='" + name + "'")
                .add("type=" + type)
                .add("comment='" + comment + "'")
                .add("kind='" + kind + "'")
                .add("clusteringOrder='" + clusteringOrder + "'")
                .toString();
    }

    /**************************************** Inner Builder ****************************************/

    public static class Builder {
        private String name;
        private DataType type;
        private String comment;
        private FieldKind kind;
        private String clusteringOrder;

        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder type(DataType type) {
            this.type = type;
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder kind(FieldKind kind) {
            this.kind = kind;
            return this;
        }

        public Builder clusteringOrder(String clusteringOrder) {
            this.clusteringOrder = clusteringOrder;
            return this;
        }

        public Field build() {
            return new Field(this);
        }
    }
}
