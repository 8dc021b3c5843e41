/*
 * Each view model owns one model, set through setBaseModel, and is that model's result listener.
 * The model calls setResultData, setQueryStatus and setErrorMsg, and each of these pushes into its
 * own LiveData for observers. The getters read back the latest pushed value, which is null before
 * any push. onCleared then tells the model to stop.
 */
package com.solvomex.viewmodel;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bralario.retrofit.BaseDataResultListener;
import com.solvomex.model.BaseModel;

/**
 * Base of the view models: receives what its model fetched and hands it on as LiveData
 * (result, query status, error message). Models deliver on the main thread.
 */
public class BaseViewModel<T> extends ViewModel implements LifecycleObserver, BaseDataResultListener<T> {

    /**
     * Set from a subclass's init block; here it is used only for the stop call in onCleared.
     */
    private BaseModel<?> baseModel;
    private final MutableLiveData<T> baseResultLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> queryStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> errorMsgLiveData = new MutableLiveData<>();

    public BaseModel<?> getBaseModel() {
        return baseModel;
    }

    public void setBaseModel(BaseModel<?> baseModel) {
        this.baseModel = baseModel;
    }

    public MutableLiveData<T> getBaseResultLiveData() {
        return baseResultLiveData;
    }

    public MutableLiveData<String> getQueryStatusLiveData() {
        return queryStatusLiveData;
    }

    public MutableLiveData<String> getErrorMsgLiveData() {
        return errorMsgLiveData;
    }

    @Override
    public String getQueryStatus() {
        return queryStatusLiveData.getValue();
    }

    @Override
    public void setQueryStatus(String queryStatus) {
        // setValue must run on the main thread and notifies active observers at once. The same
        // holds for the other two setters.
        queryStatusLiveData.setValue(queryStatus);
    }

    @Override
    public T getResultData() {
        return baseResultLiveData.getValue();
    }

    @Override
    public void setResultData(T resultData) {
        baseResultLiveData.setValue(resultData);
    }

    @Override
    public String getErrorMsg() {
        return errorMsgLiveData.getValue();
    }

    @Override
    public void setErrorMsg(String errorMsg) {
        errorMsgLiveData.setValue(errorMsg);
    }

    /**
     * Cancels the model's running request once the view model is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // A view model with no model set has nothing to stop.
        if (baseModel != null) {
            baseModel.onDestory();
        }
    }
}
