/*
 * A word category row, stored with its name, a default flag and the id of its language; of these,
 * only the name can be read through this class.
 */
package ralvirel.nameanimalthing.domain.reference;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ralvirel.common.domain.GenericEntity;

/**
 * A word category of the reference database, per language; default ones start enabled.
 */
@DatabaseTable(tableName = "word_categories")
public class WordCategory extends GenericEntity {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "is_default")
	private boolean isDefault;
	@DatabaseField(columnName = "language_id")
	private int languageId;

	/**
	 * No-argument constructor for ORMLite, which builds rows read from the table.
	 */
	public WordCategory() {
	}

	public WordCategory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
