package app.recognition;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import app.net.RequestResultCallback;

import stark.common.apis.base.ImgAnimalRet;
import stark.common.apis.base.ImgCarRet;
import stark.common.apis.base.ImgPlantRet;

/**
 * Recognizes animals, plants or cars in an image file at a non-null path and delivers a list of
 * results through the callback, with the lifecycle owner passed along for each request.
 */
public interface ImageRecognizer {

    /**
     * 识别动物
     *
     * @param path   图片路径
     * @param result 结果
     */
    void identifyAnimal(LifecycleOwner lifecycleOwner, @NonNull String path, RequestResultCallback<List<ImgAnimalRet>> result);

    /**
     * 识别植物
     *
     * @param path   图片路径
     * @param result 结果
     */
    void identifyPlant(LifecycleOwner lifecycleOwner, @NonNull String path, RequestResultCallback<List<ImgPlantRet>> result);

    /**
     * 识别车
     *
     * @param path   图片路径
     * @param result 结果
     */
    void identifyCar(LifecycleOwner lifecycleOwner, @NonNull String path, RequestResultCallback<List<ImgCarRet>> result);
}
