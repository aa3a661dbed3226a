/*
 * Room data-access interface for order_table. Its queries return LiveData streams that re-emit on
 * change, plus one plain list for synchronous use. Its writes insert with replace, delete, or set
 * the status column of a single id directly.
 */
package com.app.restune.repository.local.Database.Models;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.app.restune.model.Order;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface OrderDao {

    @Query("SELECT * FROM order_table ORDER BY id DESC")
        LiveData<List<Order>> getAllOrder();

    /**
     * Only rows whose status is 1, newest id first like the other list queries here.
     */
    @Query("SELECT * FROM order_table  where status=1 ORDER BY id DESC ")
    LiveData<List<Order>> getAllOrderSent();

    /**
     * Status 2 is the value updateOrderToReady writes, so rows marked there appear in this stream.
     */
    @Query("SELECT * FROM order_table  where status=2 ORDER BY id DESC ")
    LiveData<List<Order>> getAllOrderReady();



    /**
     * Returns a plain list on the calling thread instead of LiveData, so it is a one-time snapshot
     * with no later updates.
     */
    @Query("SELECT * FROM order_table ORDER BY id DESC")
    List<Order> getSyncAllOrderRequest();



    /**
     * The LiveData emits null while no row has this id and emits again whenever that row changes.
     */
    @Query("SELECT * FROM order_table WHERE id = :id limit 1")
    LiveData<Order> getOrderById(int id);



    /**
     * REPLACE makes insert overwrite a conflicting existing row instead of failing, so it also
     * serves as an update.
     */
    @Insert(onConflict = REPLACE)
    void insert(Order order);

    @Update
    void update(Order order);

    @Delete
    void delete(Order order);

    @Query("DELETE FROM order_table WHERE id = :id")
    void deleteOrderById(int id);

    @Query("DELETE FROM order_table")
    void deleteALLOrders();



    @Insert(onConflict = REPLACE)
    void insertAll(List<Order> orders);


    @Query("UPDATE order_table SET status = 3 WHERE id = :id")
    void updateOrderToCanceled(int id);


    @Query("UPDATE order_table SET status = 2 WHERE id = :id")
    void updateOrderToReady(int id);


}
