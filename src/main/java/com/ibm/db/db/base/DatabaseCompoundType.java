package com.ibm.db.db.base;

import java.io.Serializable;
import java.util.Vector;

/**
 * The fields of a parameter list or of a result row, by position from 1.
 * No two positions hold fields of the same name.
 */

public class DatabaseCompoundType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The fields; element i holds the field at position i + 1, or null.
     */

    protected Vector fields;

    /**
     * Constructs an empty DatabaseCompoundType.
     */

    public DatabaseCompoundType() {
        fields = new Vector();
    }

    /**
     * Returns a new field for the given Java class: the field whose field
     * class is that class, a plain DatabaseObjectField for null, and for any
     * other class an explicit DatabaseObjectField of that field class.
     *
     * @param   fieldClass Java class of the field's values
     */

    public static DatabaseTypeField makeField(Class fieldClass) {
        if(fieldClass == null) {
            return new DatabaseObjectField();
        }
        DatabaseTypeField[] candidates = {
            new DatabaseStringField(), new DatabaseShortIntegerField(),
            new DatabaseIntegerField(), new DatabaseLongIntegerField(),
            new DatabaseFloatField(), new DatabaseDoubleField(),
            new DatabaseDecimalField(), new DatabaseDateField(),
            new DatabaseTimeField(), new DatabaseTimestampField(),
            new DatabaseLongBinaryField(), new DatabaseDataLinkField() };
        for(int i = 0; i < candidates.length; i++) {
            if(candidates[i].getFieldClass() == fieldClass) {
                return candidates[i];
            }
        }
        DatabaseObjectField field = new DatabaseObjectField();
        field.setExplicit(true);
        field.setFieldClass(fieldClass);
        return field;
    }

    /**
     * Returns the highest position that holds a field, 0 when empty.
     */

    public int size() {
        return fields.size();
    }

    /**
     * Returns the field at the given position, or null where there is none.
     *
     * @param   position position from 1
     */

    public DatabaseTypeField fieldAt(int position) {
        if(position < 1 || position > fields.size()) {
            return null;
        }
        return (DatabaseTypeField)fields.elementAt(position - 1);
    }

    /**
     * Puts the field at the given position, replacing what stood there.
     *
     * @param   position position from 1
     * @param   field field to put
     * @exception   DataRuntimeException another position holds a field of
     * the same name
     */

    public void putFieldAt(int position, DatabaseTypeField field) {
        checkName(position, field.getName());
        if(position > fields.size()) {
            fields.setSize(position);
        }
        fields.setElementAt(field, position - 1);
    }

    /**
     * Renames the field at the given position.
     *
     * @param   position position from 1
     * @param   name new name
     * @exception   DataRuntimeException another position holds a field of
     * that name
     */

    public void renameFieldAt(int position, String name) {
        checkName(position, name);
        fieldAt(position).setName(name);
    }

    /**
     * Returns the position of the field of the given name, 0 when none.
     *
     * @param   name field name
     */

    public int indexOfColumnName(String name) {
        for(int i = 1; i <= fields.size(); i++) {
            DatabaseTypeField field = fieldAt(i);
            if(field != null && field.getName() != null
            && field.getName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private void checkName(int position, String name) {
        int other = name == null ? 0 : indexOfColumnName(name);
        if(other != 0 && other != position) {
            throw new DataRuntimeException("Name " + name
            + " is already used at position " + other + ".");
        }
    }
}
