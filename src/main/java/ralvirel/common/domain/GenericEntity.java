package ralvirel.common.domain;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Base of every stored entity: the generated "id" column. Serializable so entities can travel in
 * an Intent.
 */
public abstract class GenericEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true, columnName = "id")
	private Integer id;

	@Override
	public String toString() {
		return "id=" + id;
	}
}
