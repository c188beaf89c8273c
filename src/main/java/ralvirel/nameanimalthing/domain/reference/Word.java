/*
 * Maps one row of the ORMLite "words" table to an object, holding a word's category, its full
 * form, a stemmed form and a second stemmed form named for bad spelling. ORMLite fills the fields
 * from the columns named in the annotations, using the public column-name constants, and callers
 * use the setters and getters. The four-argument constructor sets all four fields at once.
 */
package ralvirel.nameanimalthing.domain.reference;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ralvirel.common.domain.GenericEntity;

@DatabaseTable(tableName = "words")
public class Word extends GenericEntity
{
	private static final long serialVersionUID = -9098856882086739322L;
	private static final String TAG = Word.class.getName();
	
	/**
	 * These public constants are the column names the annotations below use, so queries can refer
	 * to the same columns; changing one changes the mapped database column.
	 */
	public static final String CATEGORY_ID_FIELD_NAME = "category_id";
	public static final String FULL_WORD_FIELD_NAME = "full_word";
	public static final String STEMMED_WORD_FIELD_NAME = "stemmed_word";
	public static final String BADSPELL_STEMMED_WORD_FIELD_NAME = "badspell_stemmed_word";
	
	/**
	 * With foreign=true ORMLite stores only the category's id in category_id, and by default a
	 * queried Word gets a WordCategory with only its id filled.
	 */
	@DatabaseField(columnName=CATEGORY_ID_FIELD_NAME, foreign=true)    
	private WordCategory category;
	@DatabaseField(columnName=FULL_WORD_FIELD_NAME)
	private String fullWord;
	@DatabaseField(columnName=STEMMED_WORD_FIELD_NAME)
	private String stemmedWord;
	@DatabaseField(columnName=BADSPELL_STEMMED_WORD_FIELD_NAME)
	private String badSpelledStemmedWord;
	
	/**
	 * ORMLite needs this no-argument constructor to build instances from rows.
	 */
	public Word()
	{
		
	}
	
	public Word(WordCategory category, String fullWord, String stemmedWord,
			String badSpelledStemmedWord) 
	{
		this.category = category;
		this.fullWord = fullWord;
		this.stemmedWord = stemmedWord;
		this.badSpelledStemmedWord = badSpelledStemmedWord;
	}
	
	/**
	 * The full word is the whole text form, so a Word whose fullWord is unset returns null here.
	 */
	@Override
	public String toString()
	{
		return this.fullWord;
	}

	public WordCategory getCategory() {
		return category;
	}

	public void setCategory(WordCategory category) {
		this.category = category;
	}

	public String getFullWord() {
		return fullWord;
	}

	public void setFullWord(String fullWord) {
		this.fullWord = fullWord;
	}

	public String getStemmedWord() {
		return stemmedWord;
	}

	public void setStemmedWord(String stemmedWord) {
		this.stemmedWord = stemmedWord;
	}

	public String getBadSpelledStemmedWord() {
		return badSpelledStemmedWord;
	}

	public void setBadSpelledStemmedWord(String badSpelledStemmedWord) {
		this.badSpelledStemmedWord = badSpelledStemmedWord;
	}	
	
}
