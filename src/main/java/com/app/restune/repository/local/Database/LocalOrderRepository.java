package com.app.restune.repository.local.Database;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.app.restune.model.Order;
import com.app.restune.repository.local.Database.Models.OrderDao;

import java.util.List;

/**
 * Entry point for order storage. Writes go through AsyncTask so they stay off the calling thread,
 * while reads return LiveData or a plain list.
 */
public class LocalOrderRepository {

    private static final String TAG = "LocalOperationRepositor";
    private OrderDao operationRequestDao;
    private LiveData<List<Order>> allLocalPoints;


    public LocalOrderRepository(Context context) {
        // All repositories share the one AppDatabase instance.
        AppDatabase appDatabase = AppDatabase.getInstance(context);
        operationRequestDao = appDatabase.orderDao();
        allLocalPoints = operationRequestDao.getAllOrder();
    }

    /**
     * Returns before the write happens, so a read made straight after may not see it yet.
     */
    public void insert(Order operation){
        new InsertOperationTask(operationRequestDao).execute(operation);
    }

    public void insertAll(List<Order> operation){
        // The list is passed by reference and only read when the task runs, so changing it in the
        // meantime changes what is inserted.
        new InsertAllPricesTask(operationRequestDao, operation).execute();
    }

    public void update(Order operation){
        new UpdatetOperationTask(operationRequestDao).execute(operation);
    }

    public void delete(Order operation){
        new DeleteOperationTask(operationRequestDao).execute(operation);
    }

    public void deleteAll(){
        new DeleteAllOperationTask(operationRequestDao).execute();
    }

    public void updateOrderToReady(int id){
        new updateOrderToReady(operationRequestDao).execute(id);
    }

    public void deleteOrderById(int id){
        new deleteOrderById(operationRequestDao).execute(id);
    }
    public void updateOrderToCanceled(int id){
        new updateOrderToCanceled(operationRequestDao).execute(id);
    }

    public LiveData<Order> getOrderById(int id){
        return operationRequestDao.getOrderById(id);
    }

    public LiveData<List<Order>> getAllOperations(){
        return operationRequestDao.getAllOrder();
    }

    public LiveData<List<Order>> getAllOrderReady(){
        return operationRequestDao.getAllOrderReady();
    }

    public LiveData<List<Order>> getAllOrderSent(){
        return operationRequestDao.getAllOrderSent();
    }

    /**
     * Unlike the LiveData getters, this returns the list directly, so the caller blocks until the
     * query finishes.
     */
    public List<Order> getAllSyncOperations(){
        return operationRequestDao.getSyncAllOrderRequest();
    }

    private static class InsertOperationTask extends AsyncTask<Order, Void, Void> {
        private OrderDao OrderDao;

        public InsertOperationTask(OrderDao orderDao) {
            this.OrderDao = orderDao;
        }

        @Override
        protected Void doInBackground(Order... orders) {
            Log.d(TAG, "doInBackground:InsertOperationTask " + orders[0]);
            OrderDao.insert(orders[0]);
            return null;
        }
    }

    private static class InsertAllPricesTask extends AsyncTask<Order, Void, Void> {
        private OrderDao operationRequestDao;
        List<Order> priceItems;

        public InsertAllPricesTask(OrderDao operationRequestDao, List<Order> priceItems) {
            this.operationRequestDao = operationRequestDao;
            this.priceItems = priceItems;
        }

        @Override
        protected Void doInBackground(Order... orders) {
            operationRequestDao.insertAll(priceItems);
            return null;
        }

    }


    private static class UpdatetOperationTask extends AsyncTask<Order, Void, Void> {
        private OrderDao operationRequestDao;

        public UpdatetOperationTask(OrderDao operationRequestDao) {
            this.operationRequestDao = operationRequestDao;
        }

        @Override
        protected Void doInBackground(Order... operationRequests) {
            Log.d(TAG, "doInBackground:UpdatetOperationTask " );
            operationRequestDao.update(operationRequests[0]);
            return null;
        }
    }

    private static class DeleteOperationTask extends AsyncTask<Order, Void, Void> {
        private OrderDao operationRequestDao;

        public DeleteOperationTask(OrderDao operationRequestDao) {
            this.operationRequestDao = operationRequestDao;
        }

        @Override
        protected Void doInBackground(Order... orders) {
            Log.d(TAG, "doInBackground:DeleteOperationTask ");
            operationRequestDao.delete(orders[0]);
            return null;
        }
    }

    private static class updateOrderToReady extends AsyncTask<Integer, Void, Void> {
        private OrderDao operationRequestDao;

        public updateOrderToReady(OrderDao operationRequestDao) {
            this.operationRequestDao = operationRequestDao;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            Log.d(TAG, "doInBackground:DeleteOperationTask ");
            operationRequestDao.updateOrderToReady(integers[0]);
            return null;
        }
    }

    private static class updateOrderToCanceled extends AsyncTask<Integer, Void, Void> {
        private OrderDao operationRequestDao;

        public updateOrderToCanceled(OrderDao operationRequestDao) {
            this.operationRequestDao = operationRequestDao;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            Log.d(TAG, "doInBackground:DeleteOperationTask ");
            operationRequestDao.updateOrderToCanceled(integers[0]);
            return null;
        }
    }

    private static class deleteOrderById extends AsyncTask<Integer, Void, Void> {
        private OrderDao operationRequestDao;

        public deleteOrderById(OrderDao operationRequestDao) {
            this.operationRequestDao = operationRequestDao;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            Log.d(TAG, "doInBackground:DeleteOperationTask ");
            operationRequestDao.deleteOrderById(integers[0]);
            return null;
        }
    }

    private static class DeleteAllOperationTask extends AsyncTask<Order, Void, Void> {
        private OrderDao operationRequestDao;

        public DeleteAllOperationTask(OrderDao operationRequestDao) {
            this.operationRequestDao = operationRequestDao;
        }

        @Override
        protected Void doInBackground(Order... orders) {
            Log.d(TAG, "doInBackground:deleteALLOrder ");
            operationRequestDao.deleteALLOrders();
            return null;
        }
    }
}
