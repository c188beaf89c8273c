/*
 * Wraps an ORMLite Dao for entities of type T, keyed by Integer, so that a subclass per entity can
 * take on the whole Dao interface by supplying one concrete Dao. All but two of the overridden
 * methods forward their arguments unchanged to the wrapped genericEntityDao and return its result,
 * so behaviour, exceptions and open resources all come from that delegate. The two deprecated
 * auto-commit overloads that take no connection throw instead of forwarding. Besides forwarding,
 * the class keeps an Android Context and a lazily fetched DatabaseHelper for subclasses to use.
 */
package ralvirel.nameanimalthing.db;

import android.content.Context;
import android.content.pm.PackageManager;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.CloseableWrappedIterable;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RawRowObjectMapper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.ObjectFactory;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ralvirel.common.domain.GenericEntity;

/**
 * T must extend GenericEntity and the id type is fixed to Integer, so every id-taking or
 * id-returning method (queryForId, deleteById, deleteIds, idExists, updateId, extractId) works in
 * Integer keys.
 */
public class GenericDAO<T extends GenericEntity> implements Dao<T, Integer> {

    /**
     * The delegate that every forwarding method calls; it is assigned only in the constructor, so
     * a null passed there surfaces as a NullPointerException on the first forwarded call rather
     * than at construction.
     */
    private Dao<T, Integer> genericEntityDao;
    /**
     * Stored for subclasses; getHelper does not read this field but uses the Context passed to it.
     */
    protected Context ctx;

    /**
     * Cache filled by getHelper; null means no helper has been fetched successfully yet.
     */
    protected DatabaseHelper databaseHelper = null;

    /**
     * The caller decides which Dao backs this wrapper; for example, WordCategoryDAO passes the
     * word-category Dao obtained from DatabaseHelper.
     */
    public GenericDAO(Context ctx, Dao<T, Integer> genericEntityDao) {
        super();
        this.ctx = ctx;
        this.genericEntityDao = genericEntityDao;
    }


    /**
     * Fetches the helper on the first call and returns the cached one afterwards, so the ctx
     * argument matters only until a fetch succeeds; a later call with a different Context still
     * gets the first helper. If DatabaseHelper.getHelper throws, the field stays null and the next
     * call tries again.
     */
    protected DatabaseHelper getHelper(Context ctx) throws PackageManager.NameNotFoundException {
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper.getHelper(ctx);
        }
        return databaseHelper;
    }

    /**
     * The returned iterator holds an open database cursor from the delegate, so the caller must
     * close it or call closeLastIterator.
     */
    @Override
    public CloseableIterator<T> closeableIterator() {
        return genericEntityDao.closeableIterator();
    }

    @Override
    public void assignEmptyForeignCollection(T arg0, String arg1)
            throws SQLException {
        genericEntityDao.assignEmptyForeignCollection(arg0, arg1);
    }

    /**
     * Runs the Callable through the delegate's batch mode; nothing is caught here, so any
     * exception from the task reaches the caller unchanged.
     */
    @Override
    public <CT> CT callBatchTasks(Callable<CT> arg0) throws Exception {
        return genericEntityDao.callBatchTasks(arg0);
    }

    @Override
    public void clearObjectCache() {
        genericEntityDao.clearObjectCache();
    }

    @Override
    public void closeLastIterator() throws SQLException {
        genericEntityDao.closeLastIterator();
    }

    @Override
    public void commit(DatabaseConnection arg0) throws SQLException {
        genericEntityDao.commit(arg0);
    }

    /**
     * Counts all rows of T's table; the overload below counts only the rows matched by the
     * prepared query.
     */
    @Override
    public long countOf() throws SQLException {
        return genericEntityDao.countOf();
    }

    @Override
    public long countOf(PreparedQuery<T> arg0) throws SQLException {
        return genericEntityDao.countOf(arg0);
    }

    /**
     * Returns the delegate's count of rows inserted; on success the id of arg0 is filled in by
     * ORMLite if the id field is generated.
     */
    @Override
    public int create(T arg0) throws SQLException {
        return genericEntityDao.create(arg0);
    }

    @Override
    public T createIfNotExists(T arg0) throws SQLException {
        return genericEntityDao.createIfNotExists(arg0);
    }

    /**
     * The delegate chooses between insert and update by the entity's id, and the returned status
     * reports which one it did and how many rows changed.
     */
    @Override
    public CreateOrUpdateStatus createOrUpdate(T arg0) throws SQLException {
        return genericEntityDao.createOrUpdate(arg0);
    }

    @Override
    public int delete(T arg0) throws SQLException {
        return genericEntityDao.delete(arg0);
    }

    @Override
    public int delete(Collection<T> arg0) throws SQLException {
        return genericEntityDao.delete(arg0);
    }

    @Override
    public int delete(PreparedDelete<T> arg0) throws SQLException {
        return genericEntityDao.delete(arg0);
    }

    @Override
    public DeleteBuilder<T, Integer> deleteBuilder() {
        return genericEntityDao.deleteBuilder();
    }

    @Override
    public int deleteById(Integer arg0) throws SQLException {
        return genericEntityDao.deleteById(arg0);
    }

    @Override
    public int deleteIds(Collection<Integer> arg0) throws SQLException {
        return genericEntityDao.deleteIds(arg0);
    }

    @Override
    public void endThreadConnection(DatabaseConnection arg0)
            throws SQLException {
        genericEntityDao.endThreadConnection(arg0);
    }

    /**
     * Each String in arg1 is bound in turn to a ? placeholder in arg0; the result is the
     * delegate's count of rows affected.
     */
    @Override
    public int executeRaw(String arg0, String... arg1) throws SQLException {
        return genericEntityDao.executeRaw(arg0, arg1);
    }

    @Override
    public int executeRawNoArgs(String arg0) throws SQLException {
        return genericEntityDao.executeRawNoArgs(arg0);
    }

    @Override
    public Integer extractId(T arg0) throws SQLException {
        return genericEntityDao.extractId(arg0);
    }

    @Override
    public FieldType findForeignFieldType(Class<?> arg0) {
        return genericEntityDao.findForeignFieldType(arg0);
    }

    @Override
    public ConnectionSource getConnectionSource() {
        return genericEntityDao.getConnectionSource();
    }

    @Override
    public Class<T> getDataClass() {
        return genericEntityDao.getDataClass();
    }

    @Override
    public <FT> ForeignCollection<FT> getEmptyForeignCollection(String arg0)
            throws SQLException {
        return genericEntityDao.getEmptyForeignCollection(arg0);
    }

    @Override
    public ObjectCache getObjectCache() {
        return genericEntityDao.getObjectCache();
    }

    @Override
    public RawRowMapper<T> getRawRowMapper() {
        return genericEntityDao.getRawRowMapper();
    }

    @Override
    public GenericRowMapper<T> getSelectStarRowMapper() throws SQLException {
        return genericEntityDao.getSelectStarRowMapper();
    }

    @Override
    public CloseableWrappedIterable<T> getWrappedIterable() {
        return genericEntityDao.getWrappedIterable();
    }

    @Override
    public CloseableWrappedIterable<T> getWrappedIterable(PreparedQuery<T> arg0) {
        return genericEntityDao.getWrappedIterable(arg0);
    }

    @Override
    public boolean idExists(Integer arg0) throws SQLException {
        return genericEntityDao.idExists(arg0);
    }

    @Override
    public boolean isAutoCommit(DatabaseConnection arg0) throws SQLException {
        return genericEntityDao.isAutoCommit(arg0);
    }

    @Override
    public boolean isTableExists() throws SQLException {
        return genericEntityDao.isTableExists();
    }

    @Override
    public boolean isUpdatable() {
        return genericEntityDao.isUpdatable();
    }

    @Override
    public CloseableIterator<T> iterator() {
        return genericEntityDao.iterator();
    }

    /**
     * The int is the result flags value passed through to the delegate's iterator, for example a
     * cursor type.
     */
    @Override
    public CloseableIterator<T> iterator(int arg0) {
        return genericEntityDao.iterator(arg0);
    }

    @Override
    public CloseableIterator<T> iterator(PreparedQuery<T> arg0)
            throws SQLException {
        return genericEntityDao.iterator(arg0);
    }

    @Override
    public CloseableIterator<T> iterator(PreparedQuery<T> arg0, int arg1)
            throws SQLException {
        return genericEntityDao.iterator(arg0, arg1);
    }

    @Override
    public T mapSelectStarRow(DatabaseResults arg0) throws SQLException {
        return genericEntityDao.mapSelectStarRow(arg0);
    }

    @Override
    public String objectToString(T arg0) {
        return genericEntityDao.objectToString(arg0);
    }

    @Override
    public boolean objectsEqual(T arg0, T arg1) throws SQLException {
        return genericEntityDao.objectsEqual(arg0, arg1);
    }

    /**
     * Loads every matching row into a List at once, unlike the iterator methods, which stream rows
     * and need closing.
     */
    @Override
    public List<T> query(PreparedQuery<T> arg0) throws SQLException {
        return genericEntityDao.query(arg0);
    }

    @Override
    public QueryBuilder<T, Integer> queryBuilder() {
        return genericEntityDao.queryBuilder();
    }

    @Override
    public List<T> queryForAll() throws SQLException {
        return genericEntityDao.queryForAll();
    }

    @Override
    public List<T> queryForEq(String arg0, Object arg1) throws SQLException {
        return genericEntityDao.queryForEq(arg0, arg1);
    }

    @Override
    public List<T> queryForFieldValues(Map<String, Object> arg0)
            throws SQLException {
        return genericEntityDao.queryForFieldValues(arg0);
    }

    @Override
    public List<T> queryForFieldValuesArgs(Map<String, Object> arg0)
            throws SQLException {
        return genericEntityDao.queryForFieldValuesArgs(arg0);
    }

    @Override
    public T queryForFirst(PreparedQuery<T> arg0) throws SQLException {
        return genericEntityDao.queryForFirst(arg0);
    }

    /**
     * Returns null when no row has the given Integer id.
     */
    @Override
    public T queryForId(Integer arg0) throws SQLException {
        return genericEntityDao.queryForId(arg0);
    }

    @Override
    public List<T> queryForMatching(T arg0) throws SQLException {
        return genericEntityDao.queryForMatching(arg0);
    }

    @Override
    public List<T> queryForMatchingArgs(T arg0) throws SQLException {
        return genericEntityDao.queryForMatchingArgs(arg0);
    }

    @Override
    public T queryForSameId(T arg0) throws SQLException {
        return genericEntityDao.queryForSameId(arg0);
    }

    /**
     * Each row comes back as a String[] of column values; GenericRawResults must be closed after
     * use.
     */
    @Override
    public GenericRawResults<String[]> queryRaw(String arg0, String... arg1)
            throws SQLException {
        return genericEntityDao.queryRaw(arg0, arg1);
    }

    @Override
    public <UO> GenericRawResults<UO> queryRaw(String arg0,
                                               RawRowMapper<UO> arg1, String... arg2) throws SQLException {
        return genericEntityDao.queryRaw(arg0, arg1, arg2);
    }

    @Override
    public GenericRawResults<Object[]> queryRaw(String arg0,
                                                DataType[] arg1, String... arg2) throws SQLException {
        return genericEntityDao.queryRaw(arg0, arg1, arg2);
    }

    /**
     * Returns the first column of the first result row as a long, for example the result of a
     * COUNT(*) query.
     */
    @Override
    public long queryRawValue(String arg0, String... arg1) throws SQLException {
        return genericEntityDao.queryRawValue(arg0, arg1);
    }

    /**
     * Reloads arg0's fields from the row with the same id and returns the number of rows found.
     */
    @Override
    public int refresh(T arg0) throws SQLException {
        return genericEntityDao.refresh(arg0);
    }

    @Override
    public void rollBack(DatabaseConnection arg0) throws SQLException {
        genericEntityDao.rollBack(arg0);
    }

    @Override
    public void setAutoCommit(DatabaseConnection arg0, boolean arg1)
            throws SQLException {
        genericEntityDao.setAutoCommit(arg0, arg1);
    }

    /**
     * Turns the delegate's default cache on or off; the ObjectCache overload below installs the
     * given cache instead.
     */
    @Override
    public void setObjectCache(boolean arg0) throws SQLException {
        genericEntityDao.setObjectCache(arg0);
    }

    @Override
    public void setObjectCache(ObjectCache arg0) throws SQLException {
        genericEntityDao.setObjectCache(arg0);
    }

    @Override
    public void setObjectFactory(ObjectFactory<T> arg0) {
        genericEntityDao.setObjectFactory(arg0);
    }

    /**
     * The connection returned here is the one to pass to setAutoCommit, commit, rollBack and
     * finally endThreadConnection, all forwarded to the same delegate.
     */
    @Override
    public DatabaseConnection startThreadConnection() throws SQLException {
        return genericEntityDao.startThreadConnection();
    }

    @Override
    public int update(T arg0) throws SQLException {
        return genericEntityDao.update(arg0);
    }

    @Override
    public int update(PreparedUpdate<T> arg0) throws SQLException {
        return genericEntityDao.update(arg0);
    }

    @Override
    public UpdateBuilder<T, Integer> updateBuilder() {
        return genericEntityDao.updateBuilder();
    }

    /**
     * Changes the stored id of arg0 to arg1 and returns the number of rows updated.
     */
    @Override
    public int updateId(T arg0, Integer arg1) throws SQLException {
        return genericEntityDao.updateId(arg0, arg1);
    }

    @Override
    public int updateRaw(String arg0, String... arg1) throws SQLException {
        return genericEntityDao.updateRaw(arg0, arg1);
    }

    /**
     * Always throws a RuntimeException with the message "DEPRECATED" without touching the
     * delegate; callers must use isAutoCommit(DatabaseConnection) instead.
     */
    @Override
    @Deprecated
    public boolean isAutoCommit() throws SQLException {
        throw new RuntimeException("DEPRECATED");
    }

    /**
     * Always throws a RuntimeException like isAutoCommit() above, so auto-commit can be changed
     * only through setAutoCommit(DatabaseConnection, boolean).
     */
    @Override
    @Deprecated
    public void setAutoCommit(boolean arg0) throws SQLException {
        throw new RuntimeException("DEPRECATED");
    }

	/**
	 * Each column is converted by the matching DataType in arg1, and the resulting Object[] row is
	 * handed to arg2's mapper, whose return value becomes the row's result.
	 */
	@Override
	public <UO> GenericRawResults<UO> queryRaw(String arg0, DataType[] arg1, RawRowObjectMapper<UO> arg2, String... arg3)
			throws SQLException {
		return genericEntityDao.queryRaw(arg0, arg1, arg2, arg3);
	}

}
