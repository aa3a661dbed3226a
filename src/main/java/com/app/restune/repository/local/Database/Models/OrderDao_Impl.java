/*
 * Stores, changes and reads Order objects in the SQLite table order_table through a RoomDatabase.
 * Each write method wraps one statement in a transaction (begin, run, mark successful, end in
 * finally), so a failure rolls that call back. Whole-object writes go through three entity
 * adapters that bind Order fields to numbered parameters, and id-based writes reuse four shared
 * statements that are acquired and then released. Three reads return LiveData that recomputes on
 * the query executor whenever order_table changes, and one read returns a plain list on the
 * calling thread. All reads copy the same 19 columns into Order setters, finding each column by
 * name.
 */
package com.app.restune.repository.local.Database.Models;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.restune.model.Order;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderDao_Impl implements OrderDao {
	// The single database used by every adapter, shared statement and query here, so all writes
	// and reads see the same tables and invalidation tracker.
	private final RoomDatabase __db;

	// Writes whole Order rows; because the SQL is INSERT OR REPLACE, inserting an Order whose id
	// already exists replaces that row instead of failing.
	private final EntityInsertionAdapter __insertionAdapterOfOrder;

	// Deletes by the Order's id alone; no other field of the passed object affects which row is
	// removed.
	private final EntityDeletionOrUpdateAdapter __deletionAdapterOfOrder;

	// Rewrites every column of the row whose id matches the passed Order, binding 20 parameters
	// where the last one is the WHERE id.
	private final EntityDeletionOrUpdateAdapter __updateAdapterOfOrder;

	// Shared statements are built once by the constructor and reused across calls; each use
	// acquires one and must release it afterwards.
	private final SharedSQLiteStatement __preparedStmtOfDeleteOrderById;

	private final SharedSQLiteStatement __preparedStmtOfDeleteALLOrders;

	private final SharedSQLiteStatement __preparedStmtOfUpdateOrderToReady;

	private final SharedSQLiteStatement __preparedStmtOfUpdateOrderToCanceled;

	// Only builds the adapters and statements; no SQL runs until one of the DAO methods is called.
	public OrderDao_Impl(final RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfOrder = new EntityInsertionAdapter<Order>(__db) {
			@Override
			public String createQuery() {
				// The column list fixes parameter order, and bind must use the same indexes 1 to
				// 19, so adding or reordering a column means changing both this string and bind.
				return "INSERT OR REPLACE INTO `order_table`(`id`,`user_id`,`watched`,`cooking`,`force_history`,`number`,`ready_at`,`created_at`,`updated_at`,`hid`,`delete`,`status`,`res_id`,`res_name`,`res_name_ar`,`res_code`,`res_logo`,`res_address`,`res_address_ar`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Order value) {
				// Integer-valued fields are written with bindLong, so an id of 42 is bound to
				// parameter 1 as 42L.
				stmt.bindLong(1, value.getId());
				stmt.bindLong(2, value.getUser_id());
				stmt.bindLong(3, value.getWatched());
				stmt.bindLong(4, value.getCooking());
				stmt.bindLong(5, value.getForce_history());
				// Nullable text columns bind SQL NULL explicitly when the getter returns null and
				// use bindString otherwise; the read methods map NULL back with getString.
				if (value.getNumber() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, value.getNumber());
				}
				if (value.getReady_at() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.getReady_at());
				}
				if (value.getCreated_at() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.getCreated_at());
				}
				if (value.getUpdated_at() == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.getUpdated_at());
				}
				if (value.getHid() == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, value.getHid());
				}
				// The delete, status and res_id values are bound as numbers with no null branch,
				// like the first five fields.
				stmt.bindLong(11, value.getDelete());
				stmt.bindLong(12, value.getStatus());
				stmt.bindLong(13, value.getRes_id());
				if (value.getRes_name() == null) {
					stmt.bindNull(14);
				} else {
					stmt.bindString(14, value.getRes_name());
				}
				if (value.getRes_name_ar() == null) {
					stmt.bindNull(15);
				} else {
					stmt.bindString(15, value.getRes_name_ar());
				}
				if (value.getRes_code() == null) {
					stmt.bindNull(16);
				} else {
					stmt.bindString(16, value.getRes_code());
				}
				if (value.getRes_logo() == null) {
					stmt.bindNull(17);
				} else {
					stmt.bindString(17, value.getRes_logo());
				}
				if (value.getRes_address() == null) {
					stmt.bindNull(18);
				} else {
					stmt.bindString(18, value.getRes_address());
				}
				if (value.getRes_address_ar() == null) {
					stmt.bindNull(19);
				} else {
					stmt.bindString(19, value.getRes_address_ar());
				}
			}
		};
		this.__deletionAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
			@Override
			public String createQuery() {
				// Only the id is bound, so deleting an Order that was never stored matches no row
				// and changes nothing.
				return "DELETE FROM `order_table` WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Order value) {
				stmt.bindLong(1, value.getId());
			}
		};
		this.__updateAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
			@Override
			public String createQuery() {
				// Both SET id and WHERE id take getId, so the id column keeps its value; OR ABORT
				// stops the statement on a constraint conflict instead of replacing another row.
				return "UPDATE OR ABORT `order_table` SET `id` = ?,`user_id` = ?,`watched` = ?,`cooking` = ?,`force_history` = ?,`number` = ?,`ready_at` = ?,`created_at` = ?,`updated_at` = ?,`hid` = ?,`delete` = ?,`status` = ?,`res_id` = ?,`res_name` = ?,`res_name_ar` = ?,`res_code` = ?,`res_logo` = ?,`res_address` = ?,`res_address_ar` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Order value) {
				stmt.bindLong(1, value.getId());
				stmt.bindLong(2, value.getUser_id());
				stmt.bindLong(3, value.getWatched());
				stmt.bindLong(4, value.getCooking());
				stmt.bindLong(5, value.getForce_history());
				if (value.getNumber() == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, value.getNumber());
				}
				if (value.getReady_at() == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.getReady_at());
				}
				if (value.getCreated_at() == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, value.getCreated_at());
				}
				if (value.getUpdated_at() == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, value.getUpdated_at());
				}
				if (value.getHid() == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, value.getHid());
				}
				stmt.bindLong(11, value.getDelete());
				stmt.bindLong(12, value.getStatus());
				stmt.bindLong(13, value.getRes_id());
				if (value.getRes_name() == null) {
					stmt.bindNull(14);
				} else {
					stmt.bindString(14, value.getRes_name());
				}
				if (value.getRes_name_ar() == null) {
					stmt.bindNull(15);
				} else {
					stmt.bindString(15, value.getRes_name_ar());
				}
				if (value.getRes_code() == null) {
					stmt.bindNull(16);
				} else {
					stmt.bindString(16, value.getRes_code());
				}
				if (value.getRes_logo() == null) {
					stmt.bindNull(17);
				} else {
					stmt.bindString(17, value.getRes_logo());
				}
				if (value.getRes_address() == null) {
					stmt.bindNull(18);
				} else {
					stmt.bindString(18, value.getRes_address());
				}
				if (value.getRes_address_ar() == null) {
					stmt.bindNull(19);
				} else {
					stmt.bindString(19, value.getRes_address_ar());
				}
				// Parameter 20 selects the row to update; if no row has this id, the update
				// matches nothing and no row is added, unlike insert.
				stmt.bindLong(20, value.getId());
			}
		};
		this.__preparedStmtOfDeleteOrderById = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				// Same row removal as the deletion adapter, but takes a bare int id so the caller
				// needs no Order object.
				String _query = "DELETE FROM order_table WHERE id = ?";
				return _query;
			}
		};
		this.__preparedStmtOfDeleteALLOrders = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				// Has no WHERE clause, so it empties the whole table.
				String _query = "DELETE FROM order_table";
				return _query;
			}
		};
		this.__preparedStmtOfUpdateOrderToReady = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				// Sets status to 2 for one id, which is the value getAllOrderReady filters on, so
				// the order shows up in that list after the table invalidation triggers a
				// recompute.
				String _query = "UPDATE order_table SET status = 2 WHERE id = ?";
				return _query;
			}
		};
		this.__preparedStmtOfUpdateOrderToCanceled = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				// Sets status to 3; no read here filters on 3, so such rows appear only in
				// getAllOrder and getSyncAllOrderRequest.
				String _query = "UPDATE order_table SET status = 3 WHERE id = ?";
				return _query;
			}
		};
	}

	@Override
	public void insert(Order order) {
		// endTransaction commits only if setTransactionSuccessful ran; when insert throws, that
		// call is skipped and the transaction rolls back.
		__db.beginTransaction();
		try {
			__insertionAdapterOfOrder.insert(order);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void insertAll(List<Order> orders) {
		__db.beginTransaction();
		try {
			// All orders go in one transaction, so a failure on any one rolls back the whole list;
			// an empty list commits nothing.
			__insertionAdapterOfOrder.insert(orders);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void delete(Order order) {
		__db.beginTransaction();
		try {
			// handle returns the number of rows affected, which is ignored, so deleting an absent
			// order is silent.
			__deletionAdapterOfOrder.handle(order);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void update(Order order) {
		__db.beginTransaction();
		try {
			// An Order with an id that is not in the table leaves the table unchanged; use insert
			// to add it.
			__updateAdapterOfOrder.handle(order);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void deleteOrderById(int id) {
		// The statement is acquired before the transaction and released in finally after
		// endTransaction, so it goes back to the shared holder even when execution fails.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrderById.acquire();
		__db.beginTransaction();
		try {
			int _argIndex = 1;
			// Index 1 is the only placeholder in the DELETE, and the int id is widened to long for
			// binding.
			_stmt.bindLong(_argIndex, id);
			// The returned row count is discarded, so an id with no row is not reported.
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfDeleteOrderById.release(_stmt);
		}
	}

	@Override
	public void deleteALLOrders() {
		// No parameters to bind; every row is removed in a single statement inside the
		// transaction.
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteALLOrders.acquire();
		__db.beginTransaction();
		try {
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfDeleteALLOrders.release(_stmt);
		}
	}

	@Override
	public void updateOrderToReady(int id) {
		final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrderToReady.acquire();
		__db.beginTransaction();
		try {
			int _argIndex = 1;
			// Binds the target id to the single placeholder in the status update.
			_stmt.bindLong(_argIndex, id);
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfUpdateOrderToReady.release(_stmt);
		}
	}

	@Override
	public void updateOrderToCanceled(int id) {
		final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOrderToCanceled.acquire();
		__db.beginTransaction();
		try {
			int _argIndex = 1;
			// Binds the target id to the single placeholder; other orders keep their status.
			_stmt.bindLong(_argIndex, id);
			_stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
			__preparedStmtOfUpdateOrderToCanceled.release(_stmt);
		}
	}

	@Override
	public LiveData<Order> getOrderById(int _id) {
		// Since the query matches on id, LIMIT 1 just makes the single-row intent explicit.
		final String _sql = "SELECT * FROM order_table WHERE id = ? limit 1";
		// The id is bound once here, outside compute, so every recompute of this LiveData reuses
		// the same bound statement and the same id.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		_statement.bindLong(_argIndex, _id);
		// ComputableLiveData runs compute on the database query executor, and getLiveData hands
		// the caller a LiveData that receives each result.
		return new ComputableLiveData<Order>(__db.getQueryExecutor()) {
			private InvalidationTracker.Observer _observer;

			@Override
			protected Order compute() {
				// The observer is created and registered only on the first compute; later computes
				// skip this block because the field is already set.
				if (_observer == null) {
					// Watches order_table only; writes to other tables do not trigger a recompute.
					_observer = new InvalidationTracker.Observer("order_table") {
						@Override
						public void onInvalidated(@NonNull Set<String> tables) {
							// Any change to order_table, including the write methods of this
							// class, marks the data stale so compute runs again and emits a fresh
							// value.
							invalidate();
						}
					};
					// The tracker holds the observer weakly, while the _observer field keeps it
					// reachable for as long as this ComputableLiveData exists.
					__db.getInvalidationTracker().addWeakObserver(_observer);
				}
				final Cursor _cursor = __db.query(_statement);
				try {
					// Column indexes are resolved by name, so a missing column raises an exception
					// here instead of reading the wrong data.
					final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
					final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
					final int _cursorIndexOfWatched = _cursor.getColumnIndexOrThrow("watched");
					final int _cursorIndexOfCooking = _cursor.getColumnIndexOrThrow("cooking");
					final int _cursorIndexOfForceHistory = _cursor.getColumnIndexOrThrow("force_history");
					final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
					final int _cursorIndexOfReadyAt = _cursor.getColumnIndexOrThrow("ready_at");
					final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
					final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
					final int _cursorIndexOfHid = _cursor.getColumnIndexOrThrow("hid");
					final int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
					final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
					final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("res_id");
					final int _cursorIndexOfResName = _cursor.getColumnIndexOrThrow("res_name");
					final int _cursorIndexOfResNameAr = _cursor.getColumnIndexOrThrow("res_name_ar");
					final int _cursorIndexOfResCode = _cursor.getColumnIndexOrThrow("res_code");
					final int _cursorIndexOfResLogo = _cursor.getColumnIndexOrThrow("res_logo");
					final int _cursorIndexOfResAddress = _cursor.getColumnIndexOrThrow("res_address");
					final int _cursorIndexOfResAddressAr = _cursor.getColumnIndexOrThrow("res_address_ar");
					final Order _result;
					// moveToFirst returns false when no row has this id, and the LiveData then
					// emits null, so observers must handle a null order.
					if(_cursor.moveToFirst()) {
						_result = new Order();
						_result.setId(_cursor.getInt(_cursorIndexOfId));
						_result.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
						_result.setWatched(_cursor.getInt(_cursorIndexOfWatched));
						_result.setCooking(_cursor.getInt(_cursorIndexOfCooking));
						_result.setForce_history(_cursor.getInt(_cursorIndexOfForceHistory));
						// getString yields null for a NULL column, matching the bindNull branches
						// used when writing.
						_result.setNumber(_cursor.getString(_cursorIndexOfNumber));
						_result.setReady_at(_cursor.getString(_cursorIndexOfReadyAt));
						_result.setCreated_at(_cursor.getString(_cursorIndexOfCreatedAt));
						_result.setUpdated_at(_cursor.getString(_cursorIndexOfUpdatedAt));
						_result.setHid(_cursor.getString(_cursorIndexOfHid));
						_result.setDelete(_cursor.getInt(_cursorIndexOfDelete));
						_result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
						_result.setRes_id(_cursor.getInt(_cursorIndexOfResId));
						_result.setRes_name(_cursor.getString(_cursorIndexOfResName));
						_result.setRes_name_ar(_cursor.getString(_cursorIndexOfResNameAr));
						_result.setRes_code(_cursor.getString(_cursorIndexOfResCode));
						_result.setRes_logo(_cursor.getString(_cursorIndexOfResLogo));
						_result.setRes_address(_cursor.getString(_cursorIndexOfResAddress));
						_result.setRes_address_ar(_cursor.getString(_cursorIndexOfResAddressAr));
					} else {
						_result = null;
					}
					return _result;
				} finally {
					// The cursor is closed on every path, including exceptions, while the
					// statement stays open for the next compute.
					_cursor.close();
				}
			}

			// The statement must outlive many computes, so it is released only when this object is
			// finalized.
			@Override
			protected void finalize() {
				_statement.release();
			}
		}.getLiveData();
	}

	@Override
	public LiveData<List<Order>> getAllOrder() {
		// Newest first, assuming larger ids are newer; an id of 7 is listed before an id of 3.
		final String _sql = "SELECT * FROM order_table ORDER BY id DESC";
		// Zero placeholders, so nothing is bound before querying.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		return new ComputableLiveData<List<Order>>(__db.getQueryExecutor()) {
			private InvalidationTracker.Observer _observer;

			@Override
			protected List<Order> compute() {
				if (_observer == null) {
					// Same lazy, one-time registration as in getOrderById, scoped to order_table.
					_observer = new InvalidationTracker.Observer("order_table") {
						@Override
						public void onInvalidated(@NonNull Set<String> tables) {
							invalidate();
						}
					};
					__db.getInvalidationTracker().addWeakObserver(_observer);
				}
				final Cursor _cursor = __db.query(_statement);
				try {
					final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
					final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
					final int _cursorIndexOfWatched = _cursor.getColumnIndexOrThrow("watched");
					final int _cursorIndexOfCooking = _cursor.getColumnIndexOrThrow("cooking");
					final int _cursorIndexOfForceHistory = _cursor.getColumnIndexOrThrow("force_history");
					final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
					final int _cursorIndexOfReadyAt = _cursor.getColumnIndexOrThrow("ready_at");
					final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
					final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
					final int _cursorIndexOfHid = _cursor.getColumnIndexOrThrow("hid");
					final int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
					final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
					final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("res_id");
					final int _cursorIndexOfResName = _cursor.getColumnIndexOrThrow("res_name");
					final int _cursorIndexOfResNameAr = _cursor.getColumnIndexOrThrow("res_name_ar");
					final int _cursorIndexOfResCode = _cursor.getColumnIndexOrThrow("res_code");
					final int _cursorIndexOfResLogo = _cursor.getColumnIndexOrThrow("res_logo");
					final int _cursorIndexOfResAddress = _cursor.getColumnIndexOrThrow("res_address");
					final int _cursorIndexOfResAddressAr = _cursor.getColumnIndexOrThrow("res_address_ar");
					// The list is pre-sized from the row count, and moveToNext starts before the
					// first row, visiting each row once; an empty table gives an empty list, never
					// null.
					final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
					while(_cursor.moveToNext()) {
						final Order _item;
						_item = new Order();
						_item.setId(_cursor.getInt(_cursorIndexOfId));
						_item.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
						_item.setWatched(_cursor.getInt(_cursorIndexOfWatched));
						_item.setCooking(_cursor.getInt(_cursorIndexOfCooking));
						_item.setForce_history(_cursor.getInt(_cursorIndexOfForceHistory));
						_item.setNumber(_cursor.getString(_cursorIndexOfNumber));
						_item.setReady_at(_cursor.getString(_cursorIndexOfReadyAt));
						_item.setCreated_at(_cursor.getString(_cursorIndexOfCreatedAt));
						_item.setUpdated_at(_cursor.getString(_cursorIndexOfUpdatedAt));
						_item.setHid(_cursor.getString(_cursorIndexOfHid));
						_item.setDelete(_cursor.getInt(_cursorIndexOfDelete));
						_item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
						_item.setRes_id(_cursor.getInt(_cursorIndexOfResId));
						_item.setRes_name(_cursor.getString(_cursorIndexOfResName));
						_item.setRes_name_ar(_cursor.getString(_cursorIndexOfResNameAr));
						_item.setRes_code(_cursor.getString(_cursorIndexOfResCode));
						_item.setRes_logo(_cursor.getString(_cursorIndexOfResLogo));
						_item.setRes_address(_cursor.getString(_cursorIndexOfResAddress));
						_item.setRes_address_ar(_cursor.getString(_cursorIndexOfResAddressAr));
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// Released only at finalization, since compute reuses the statement on every
				// invalidation.
				_statement.release();
			}
		}.getLiveData();
	}

	@Override
	public LiveData<List<Order>> getAllOrderReady() {
		// Keeps only rows whose status is 2, the value written by updateOrderToReady, newest id
		// first.
		final String _sql = "SELECT * FROM order_table  where status=2 ORDER BY id DESC ";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		return new ComputableLiveData<List<Order>>(__db.getQueryExecutor()) {
			private InvalidationTracker.Observer _observer;

			@Override
			protected List<Order> compute() {
				if (_observer == null) {
					// Recomputes after any order_table change, so an order drops in or out of this
					// list when its status changes.
					_observer = new InvalidationTracker.Observer("order_table") {
						@Override
						public void onInvalidated(@NonNull Set<String> tables) {
							invalidate();
						}
					};
					__db.getInvalidationTracker().addWeakObserver(_observer);
				}
				final Cursor _cursor = __db.query(_statement);
				try {
					final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
					final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
					final int _cursorIndexOfWatched = _cursor.getColumnIndexOrThrow("watched");
					final int _cursorIndexOfCooking = _cursor.getColumnIndexOrThrow("cooking");
					final int _cursorIndexOfForceHistory = _cursor.getColumnIndexOrThrow("force_history");
					final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
					final int _cursorIndexOfReadyAt = _cursor.getColumnIndexOrThrow("ready_at");
					final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
					final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
					final int _cursorIndexOfHid = _cursor.getColumnIndexOrThrow("hid");
					final int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
					final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
					final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("res_id");
					final int _cursorIndexOfResName = _cursor.getColumnIndexOrThrow("res_name");
					final int _cursorIndexOfResNameAr = _cursor.getColumnIndexOrThrow("res_name_ar");
					final int _cursorIndexOfResCode = _cursor.getColumnIndexOrThrow("res_code");
					final int _cursorIndexOfResLogo = _cursor.getColumnIndexOrThrow("res_logo");
					final int _cursorIndexOfResAddress = _cursor.getColumnIndexOrThrow("res_address");
					final int _cursorIndexOfResAddressAr = _cursor.getColumnIndexOrThrow("res_address_ar");
					// Same row-to-Order mapping as getAllOrder; only the WHERE filter differs.
					final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
					while(_cursor.moveToNext()) {
						final Order _item;
						_item = new Order();
						_item.setId(_cursor.getInt(_cursorIndexOfId));
						_item.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
						_item.setWatched(_cursor.getInt(_cursorIndexOfWatched));
						_item.setCooking(_cursor.getInt(_cursorIndexOfCooking));
						_item.setForce_history(_cursor.getInt(_cursorIndexOfForceHistory));
						_item.setNumber(_cursor.getString(_cursorIndexOfNumber));
						_item.setReady_at(_cursor.getString(_cursorIndexOfReadyAt));
						_item.setCreated_at(_cursor.getString(_cursorIndexOfCreatedAt));
						_item.setUpdated_at(_cursor.getString(_cursorIndexOfUpdatedAt));
						_item.setHid(_cursor.getString(_cursorIndexOfHid));
						_item.setDelete(_cursor.getInt(_cursorIndexOfDelete));
						_item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
						_item.setRes_id(_cursor.getInt(_cursorIndexOfResId));
						_item.setRes_name(_cursor.getString(_cursorIndexOfResName));
						_item.setRes_name_ar(_cursor.getString(_cursorIndexOfResNameAr));
						_item.setRes_code(_cursor.getString(_cursorIndexOfResCode));
						_item.setRes_logo(_cursor.getString(_cursorIndexOfResLogo));
						_item.setRes_address(_cursor.getString(_cursorIndexOfResAddress));
						_item.setRes_address_ar(_cursor.getString(_cursorIndexOfResAddressAr));
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				_statement.release();
			}
		}.getLiveData();
	}

	@Override
	public LiveData<List<Order>> getAllOrderSent() {
		// Keeps only rows whose status is 1; no statement in this class sets 1, so such rows come
		// from Order objects written through insert or update.
		final String _sql = "SELECT * FROM order_table  where status=1 ORDER BY id DESC ";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		return new ComputableLiveData<List<Order>>(__db.getQueryExecutor()) {
			private InvalidationTracker.Observer _observer;

			@Override
			protected List<Order> compute() {
				if (_observer == null) {
					// Registers the invalidation observer once, as in the other LiveData reads.
					_observer = new InvalidationTracker.Observer("order_table") {
						@Override
						public void onInvalidated(@NonNull Set<String> tables) {
							invalidate();
						}
					};
					__db.getInvalidationTracker().addWeakObserver(_observer);
				}
				final Cursor _cursor = __db.query(_statement);
				try {
					final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
					final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
					final int _cursorIndexOfWatched = _cursor.getColumnIndexOrThrow("watched");
					final int _cursorIndexOfCooking = _cursor.getColumnIndexOrThrow("cooking");
					final int _cursorIndexOfForceHistory = _cursor.getColumnIndexOrThrow("force_history");
					final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
					final int _cursorIndexOfReadyAt = _cursor.getColumnIndexOrThrow("ready_at");
					final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
					final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
					final int _cursorIndexOfHid = _cursor.getColumnIndexOrThrow("hid");
					final int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
					final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
					final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("res_id");
					final int _cursorIndexOfResName = _cursor.getColumnIndexOrThrow("res_name");
					final int _cursorIndexOfResNameAr = _cursor.getColumnIndexOrThrow("res_name_ar");
					final int _cursorIndexOfResCode = _cursor.getColumnIndexOrThrow("res_code");
					final int _cursorIndexOfResLogo = _cursor.getColumnIndexOrThrow("res_logo");
					final int _cursorIndexOfResAddress = _cursor.getColumnIndexOrThrow("res_address");
					final int _cursorIndexOfResAddressAr = _cursor.getColumnIndexOrThrow("res_address_ar");
					// Empty when no order has status 1, never null.
					final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
					while(_cursor.moveToNext()) {
						final Order _item;
						_item = new Order();
						_item.setId(_cursor.getInt(_cursorIndexOfId));
						_item.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
						_item.setWatched(_cursor.getInt(_cursorIndexOfWatched));
						_item.setCooking(_cursor.getInt(_cursorIndexOfCooking));
						_item.setForce_history(_cursor.getInt(_cursorIndexOfForceHistory));
						_item.setNumber(_cursor.getString(_cursorIndexOfNumber));
						_item.setReady_at(_cursor.getString(_cursorIndexOfReadyAt));
						_item.setCreated_at(_cursor.getString(_cursorIndexOfCreatedAt));
						_item.setUpdated_at(_cursor.getString(_cursorIndexOfUpdatedAt));
						_item.setHid(_cursor.getString(_cursorIndexOfHid));
						_item.setDelete(_cursor.getInt(_cursorIndexOfDelete));
						_item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
						_item.setRes_id(_cursor.getInt(_cursorIndexOfResId));
						_item.setRes_name(_cursor.getString(_cursorIndexOfResName));
						_item.setRes_name_ar(_cursor.getString(_cursorIndexOfResNameAr));
						_item.setRes_code(_cursor.getString(_cursorIndexOfResCode));
						_item.setRes_logo(_cursor.getString(_cursorIndexOfResLogo));
						_item.setRes_address(_cursor.getString(_cursorIndexOfResAddress));
						_item.setRes_address_ar(_cursor.getString(_cursorIndexOfResAddressAr));
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize() {
				// Released at finalization, as the statement is shared by all recomputes.
				_statement.release();
			}
		}.getLiveData();
	}

	// Runs the same query as getAllOrder but at once on the calling thread, with no observer and
	// no later updates.
	@Override
	public List<Order> getSyncAllOrderRequest() {
		final String _sql = "SELECT * FROM order_table ORDER BY id DESC";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		// The query executes right away, so the caller's thread waits for the full read.
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
			final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
			final int _cursorIndexOfWatched = _cursor.getColumnIndexOrThrow("watched");
			final int _cursorIndexOfCooking = _cursor.getColumnIndexOrThrow("cooking");
			final int _cursorIndexOfForceHistory = _cursor.getColumnIndexOrThrow("force_history");
			final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
			final int _cursorIndexOfReadyAt = _cursor.getColumnIndexOrThrow("ready_at");
			final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
			final int _cursorIndexOfUpdatedAt = _cursor.getColumnIndexOrThrow("updated_at");
			final int _cursorIndexOfHid = _cursor.getColumnIndexOrThrow("hid");
			final int _cursorIndexOfDelete = _cursor.getColumnIndexOrThrow("delete");
			final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
			final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("res_id");
			final int _cursorIndexOfResName = _cursor.getColumnIndexOrThrow("res_name");
			final int _cursorIndexOfResNameAr = _cursor.getColumnIndexOrThrow("res_name_ar");
			final int _cursorIndexOfResCode = _cursor.getColumnIndexOrThrow("res_code");
			final int _cursorIndexOfResLogo = _cursor.getColumnIndexOrThrow("res_logo");
			final int _cursorIndexOfResAddress = _cursor.getColumnIndexOrThrow("res_address");
			final int _cursorIndexOfResAddressAr = _cursor.getColumnIndexOrThrow("res_address_ar");
			// Built the same way as the LiveData lists; an empty table gives an empty list.
			final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
			while(_cursor.moveToNext()) {
				final Order _item;
				_item = new Order();
				_item.setId(_cursor.getInt(_cursorIndexOfId));
				_item.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
				_item.setWatched(_cursor.getInt(_cursorIndexOfWatched));
				_item.setCooking(_cursor.getInt(_cursorIndexOfCooking));
				_item.setForce_history(_cursor.getInt(_cursorIndexOfForceHistory));
				_item.setNumber(_cursor.getString(_cursorIndexOfNumber));
				_item.setReady_at(_cursor.getString(_cursorIndexOfReadyAt));
				_item.setCreated_at(_cursor.getString(_cursorIndexOfCreatedAt));
				_item.setUpdated_at(_cursor.getString(_cursorIndexOfUpdatedAt));
				_item.setHid(_cursor.getString(_cursorIndexOfHid));
				_item.setDelete(_cursor.getInt(_cursorIndexOfDelete));
				_item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
				_item.setRes_id(_cursor.getInt(_cursorIndexOfResId));
				_item.setRes_name(_cursor.getString(_cursorIndexOfResName));
				_item.setRes_name_ar(_cursor.getString(_cursorIndexOfResNameAr));
				_item.setRes_code(_cursor.getString(_cursorIndexOfResCode));
				_item.setRes_logo(_cursor.getString(_cursorIndexOfResLogo));
				_item.setRes_address(_cursor.getString(_cursorIndexOfResAddress));
				_item.setRes_address_ar(_cursor.getString(_cursorIndexOfResAddressAr));
				_result.add(_item);
			}
			return _result;
		} finally {
			_cursor.close();
			// Unlike the LiveData reads, the statement is used once, so it is released right after
			// the cursor closes.
			_statement.release();
		}
	}
}
