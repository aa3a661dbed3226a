/*
 * Wraps OrderDao for the rest of the app. Each write goes to a new AsyncTask so it runs off the
 * calling thread. Reads come back as LiveData from the DAO, or from getAllOrdersSync as a plain
 * list fetched on the calling thread. Tasks started with execute run one after another on
 * AsyncTask's default serial executor, so writes queued from one thread apply in call order.
 */
package com.app.restune.repository.local.Database;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.app.restune.model.Order;
import com.app.restune.repository.local.Database.Models.OrderDao;

import java.util.List;

public class LocalOrderRepository {

    private static final String TAG = "LocalOrderRepository";
    private OrderDao orderDao;
    private LiveData<List<Order>> allOrders;


    public LocalOrderRepository(Context context) {
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        orderDao = appDatabase.orderDao();
        allOrders = orderDao.getAllOrder();
    }

    public void insert(Order order){
        new InsertOrderTask(orderDao).execute(order);
    }

    /**
     * The list goes to the task's constructor, not to execute, so the task's varargs stay empty.
     * The same list object is read later on the background thread, so changing it before the task
     * runs changes what gets inserted.
     */
    public void insertAll(List<Order> orders){
        new InsertAllOrdersTask(orderDao, orders).execute();
    }

    public void update(Order order){
        new UpdateOrderTask(orderDao).execute(order);
    }

    public void delete(Order order){
        new DeleteOrderTask(orderDao).execute(order);
    }

    public void deleteAll(){
        new DeleteAllOrdersTask(orderDao).execute();
    }

    /**
     * The id is boxed to Integer for execute, and the task reads integers[0]. The change lands
     * after this method returns, so an observer sees it only once the task has run.
     */
    public void updateOrderToReady(int id){
        new UpdateOrderToReadyTask(orderDao).execute(id);
    }

    public void deleteOrderById(int id){
        new DeleteOrderByIdTask(orderDao).execute(id);
    }
    public void updateOrderToCanceled(int id){
        new UpdateOrderToCanceledTask(orderDao).execute(id);
    }

    /**
     * Each call gets a fresh LiveData from the DAO rather than reusing one, so callers should
     * observe the returned object instead of calling this repeatedly.
     */
    public LiveData<Order> getOrderById(int id){
        return orderDao.getOrderById(id);
    }

    public LiveData<List<Order>> getAllOrders(){
        return orderDao.getAllOrder();
    }

    public LiveData<List<Order>> getAllOrderReady(){
        return orderDao.getAllOrderReady();
    }

    public LiveData<List<Order>> getAllOrderSent(){
        return orderDao.getAllOrderSent();
    }

    /**
     * Runs the query on the caller's thread and blocks until it finishes. The builder in
     * AppDatabase allows main-thread queries, so calling this from the UI thread does not throw.
     */
    public List<Order> getAllOrdersSync(){
        return orderDao.getSyncAllOrderRequest();
    }

    /**
     * The tasks are static nested classes, so they hold only the DAO passed in and no reference to
     * the repository.
     */
    private static class InsertOrderTask extends AsyncTask<Order, Void, Void> {
        private OrderDao orderDao;

        public InsertOrderTask(OrderDao orderDao) {
            this.orderDao = orderDao;
        }

        @Override
        protected Void doInBackground(Order... orders) {
            // orders[0] is read unchecked: an execute call with no Order fails here with an index
            // error instead of inserting nothing.
            Log.d(TAG, "doInBackground:InsertOrderTask " + orders[0]);
            orderDao.insert(orders[0]);
            return null;
        }
    }

    private static class InsertAllOrdersTask extends AsyncTask<Order, Void, Void> {
        private OrderDao orderDao;
        List<Order> newOrders;

        public InsertAllOrdersTask(OrderDao orderDao, List<Order> newOrders) {
            this.orderDao = orderDao;
            this.newOrders = newOrders;
        }

        @Override
        protected Void doInBackground(Order... orders) {
            orderDao.insertAll(newOrders);
            return null;
        }

    }


    /**
     * Like the insert task, it acts only on the first Order passed to execute and ignores any
     * others.
     */
    private static class UpdateOrderTask extends AsyncTask<Order, Void, Void> {
        private OrderDao orderDao;

        public UpdateOrderTask(OrderDao orderDao) {
            this.orderDao = orderDao;
        }

        @Override
        protected Void doInBackground(Order... orders) {
            Log.d(TAG, "doInBackground:UpdateOrderTask " );
            orderDao.update(orders[0]);
            return null;
        }
    }

    private static class DeleteOrderTask extends AsyncTask<Order, Void, Void> {
        private OrderDao orderDao;

        public DeleteOrderTask(OrderDao orderDao) {
            this.orderDao = orderDao;
        }

        @Override
        protected Void doInBackground(Order... orders) {
            Log.d(TAG, "doInBackground:DeleteOrderTask ");
            orderDao.delete(orders[0]);
            return null;
        }
    }

    private static class UpdateOrderToReadyTask extends AsyncTask<Integer, Void, Void> {
        private OrderDao orderDao;

        public UpdateOrderToReadyTask(OrderDao orderDao) {
            this.orderDao = orderDao;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            Log.d(TAG, "doInBackground:UpdateOrderToReadyTask ");
            orderDao.updateOrderToReady(integers[0]);
            return null;
        }
    }

    private static class UpdateOrderToCanceledTask extends AsyncTask<Integer, Void, Void> {
        private OrderDao orderDao;

        public UpdateOrderToCanceledTask(OrderDao orderDao) {
            this.orderDao = orderDao;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            Log.d(TAG, "doInBackground:UpdateOrderToCanceledTask ");
            orderDao.updateOrderToCanceled(integers[0]);
            return null;
        }
    }

    private static class DeleteOrderByIdTask extends AsyncTask<Integer, Void, Void> {
        private OrderDao orderDao;

        public DeleteOrderByIdTask(OrderDao orderDao) {
            this.orderDao = orderDao;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            Log.d(TAG, "doInBackground:DeleteOrderByIdTask ");
            orderDao.deleteOrderById(integers[0]);
            return null;
        }
    }

    /**
     * Declared with Order as its parameter type, but it is executed with no arguments and calls
     * the DAO's bulk delete whatever it is given.
     */
    private static class DeleteAllOrdersTask extends AsyncTask<Order, Void, Void> {
        private OrderDao orderDao;

        public DeleteAllOrdersTask(OrderDao orderDao) {
            this.orderDao = orderDao;
        }

        @Override
        protected Void doInBackground(Order... orders) {
            Log.d(TAG, "doInBackground:deleteALLOrder ");
            orderDao.deleteALLOrders();
            return null;
        }
    }
}
