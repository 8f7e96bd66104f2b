/*
 * Loads the department rows through a stored-procedure call. It then builds a forest of
 * DepartTreeNodes in which each row hangs under the row whose bmbh equals its fbmbh, and publishes
 * the roots through departList. Selection is restored from an "@"-delimited code string. A parent
 * counts as selected exactly when all its children are. A search string replaces the published
 * list with the matching leaf nodes in a flat list. The init overloads set selectBmbhs before
 * loading, so the restored selection applies. filterDepartData does nothing until a load has
 * filled allNodes. A separate call loads stock details for one product in one department.
 */
package com.ixletia.supplier.ui.common.depart;

import android.app.Application;
import android.text.TextUtils;

import com.ixletia.supplier.R;
import com.ixletia.supplier.UserConstants;
import com.ixletia.supplier.base.BaseViewModel;
import com.ixletia.supplier.data.bean.DepartModel;
import com.ixletia.supplier.data.bean.DepartTreeNode;
import com.ixletia.supplier.data.bean.ProStoreInfo;
import com.ixletia.supplier.data.repository.DepartRepository;
import com.ixletia.supplier.data.repository.ProductRepository;
import com.ixletia.supplier.network.exception.ApiException;
import com.ixletia.supplier.network.result.SimpleObserver;
import com.ixletia.supplier.utils.AppLog;
import com.ixletia.supplier.utils.Helper;
import com.ixletia.supplier.utils.JsonUtil;
import com.ixletia.supplier.utils.ListUtil;
import com.ixletia.supplier.utils.PinYinUtil;
import com.ixletia.supplier.utils.SingleLiveEvent;

import java.util.ArrayList;
import java.util.List;

import tellh.com.recyclertreeview_lib.TreeNode;

/**
 * Describe: 部门viewmodel
 */
public class DepartViewModel extends BaseViewModel {

    private static final String TAG = "DepartViewModel";
    private final DepartRepository mDepartRepository;
    private final ProductRepository mProductRepository;
    /**
     * 原始数据集合
     */
    private final ArrayList<DepartModel> baseList = new ArrayList<>();
    /**
     * 构造后的所有数据集，没有经过筛选
     */
    private final List<TreeNode> allNodes = new ArrayList<>();
    /**
     * 展示树的数据源,经过筛选
     */
    private final List<TreeNode> dataNodes = new ArrayList<>();
    /**
     * 回显选中的部门编码
     */
    private String selectBmbhs;
    /**
     * Live data for all departs.
     */
    public final SingleLiveEvent<List<TreeNode>> departList = new SingleLiveEvent<>();

    /**
     * 商品库存详情信息
     */
    public final SingleLiveEvent<List<ProStoreInfo>> proStoreDetailInfoLiveData = new SingleLiveEvent<>();

    public DepartViewModel(Application application) {
        super(application);
        mDepartRepository = DepartRepository.getInstance(application);
        mProductRepository = ProductRepository.getInstance(application);
    }

    public void init() {
        setTitleInfo(Helper.getStringRes(getApplication(), R.string.depart_select));
        loadDepartData();
    }

    /**
     * 有保存按钮
     */
    public void init(boolean isSave) {
        setTitleInfo("", Helper.getStringRes(getApplication(), R.string.depart_select), Helper.getStringRes(getApplication(), R.string.save));
        loadDepartData();
    }

    /**
     * 多选，处理回显问题
     */
    public void init(boolean isSave, String selectBmbhs) {
        this.selectBmbhs = selectBmbhs;
        if (isSave) {
            setTitleInfo("", Helper.getStringRes(getApplication(), R.string.depart_select), Helper.getStringRes(getApplication(), R.string.save));
        } else {
            setTitleInfo(Helper.getStringRes(getApplication(), R.string.depart_select));
        }
        loadDepartData();
    }

    public void loadDepartData() {
        AppLog.debug(TAG, "loadDepartData");
        // Passes UserConstants.dlbh and the literal "xzmd" as two quoted arguments.
        String sql = JsonUtil.strToJson(String.format("exec prc_App_qryBM_001 '%s','%s'", UserConstants.dlbh, "xzmd"));
        AppLog.debug(TAG, "sql = " + sql);
        showProgress(true);
        mDepartRepository.loadDepartData(sql).subscribe(new SimpleObserver<List<DepartModel>>() {
            @Override
            public void onNext(List<DepartModel> departModels) {
                super.onNext(departModels);
                showProgress(false);
                // Cleared before refilling so that a reload does not add duplicate rows.
                baseList.clear();
                baseList.addAll(departModels);
                initDataAndShowView();
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }
        });
    }

    /**
     * 加载部门数据，并显示树
     */
    private void initDataAndShowView() {
        //清除数据
        allNodes.clear();

        //解析数据
        //先找根节点,fbmbh为空或父级不在列表中的
        List<DepartModel> nullFbmbhList = new ArrayList<>();

        // A row is a root when its fbmbh is empty or matches no bmbh in the list. Example: A
        // (empty fbmbh), B (fbmbh A) and C (fbmbh Z, with no Z present) give roots A and C. Rows
        // that only point at each other, such as A→B and B→A, are neither roots nor children of a
        // root, so they never appear.
        for (DepartModel departModel : baseList) {
            if (TextUtils.isEmpty(departModel.getFbmbh())) {
                nullFbmbhList.add(departModel);
            } else {
                //判断该departModel的父级部门bm是否在列表中
                boolean isOrphan = true;
                for (DepartModel temp : baseList) {
                    if (departModel.getFbmbh().equals(temp.getBmbh())) {
                        isOrphan = false;
                        break;
                    }
                }
                if (isOrphan) {
                    nullFbmbhList.add(departModel);
                }
            }
        }

        //遍历根节点
        for (DepartModel departModel : nullFbmbhList) {
            DepartTreeNode modelTreeNode = new DepartTreeNode(departModel);
            // This initial mark is overwritten by getChildSelectState whenever the node gets
            // children.
            if (TextUtils.isEmpty(selectBmbhs) || !selectBmbhs.contains("@" + departModel.getBmbh() + "@")) {
                modelTreeNode.setSelected(false);
            } else {
                modelTreeNode.setSelected(true);
            }
            //开始递归
            addChildTreeNode(modelTreeNode);
            //同时加入allNodes
            allNodes.add(modelTreeNode);
        }

        //数据准备完毕
        dataNodes.clear();
        dataNodes.addAll(allNodes);
        // Publishes the roots only; the adapter reaches children through the nodes.
        departList.setValue(dataNodes);

    }

    //递归子节点
    private void addChildTreeNode(TreeNode treeNode) {
        // For each row whose fbmbh equals this node's bmbh, this creates a child, marks it from
        // selectBmbhs and recurses depth-first. Each level scans the whole of baseList.
        String currentBmbh = ((DepartModel) treeNode.getContent()).getBmbh();
        List<TreeNode> modelTreeNodes = new ArrayList<>();
        for (DepartModel temp : baseList) {
            String tempFbmbh = temp.getFbmbh();
            if (!TextUtils.isEmpty(tempFbmbh)) {
                if (currentBmbh.equals(tempFbmbh)) {
                    DepartTreeNode tempNode = new DepartTreeNode(temp);
                    if (TextUtils.isEmpty(selectBmbhs) || !selectBmbhs.contains("@" + temp.getBmbh() + "@")) {
                        tempNode.setSelected(false);
                    } else {
                        tempNode.setSelected(true);
                    }
                    tempNode.setParent(treeNode);
                    //开始递归
                    addChildTreeNode(tempNode);
                    modelTreeNodes.add(tempNode);
                }
            }
        }
        // Every node that has children starts expanded. The isExpand check stops toggle from
        // collapsing a node that is already open.
        if (modelTreeNodes.size() != 0 && !treeNode.isExpand()) treeNode.toggle();//存在子节点则展开父节点
        // Set even when the list is empty, so leaves have an empty, non-null child list.
        treeNode.setChildList(modelTreeNodes);

        //处理treeNode的自选中状态
        getChildSelectState(treeNode, modelTreeNodes);
    }

    //递归获取子节点选中状态,并赋值给父
    private void getChildSelectState(TreeNode node, List<TreeNode> treeNodes) {
        if (ListUtil.hasValue(treeNodes)) {
            boolean select = true;
            for (TreeNode tempNode : treeNodes) {
                if (ListUtil.hasValue(tempNode.getChildList())) {
                    getChildSelectState(tempNode, tempNode.getChildList());
                }
                if (!((DepartTreeNode) tempNode).isSelected()) {
                    select = false;
                    break;
                }
            }
            ((DepartTreeNode) node).setSelected(select);
        }
    }

    /**
     * 过滤数据,重新构造树
     */
    public void filterDepartData(String curStr) {
        // Before any load has completed there is nothing to filter.
        if (ListUtil.isNull(allNodes)) {
            return;
        }

        // A non-empty query clears every selection in the whole tree first. An empty query
        // restores the roots and keeps the current selections.
        if (!TextUtils.isEmpty(curStr)) {
            //先清除原有状态
            clearNodes(allNodes);
            //根据查询条件获取节点集合
            dataNodes.clear();
            getAndShowSearch(curStr, allNodes);
        } else {
            dataNodes.clear();
            dataNodes.addAll(allNodes);
        }
        departList.setValue(dataNodes);
        getAndShowSearch(curStr, allNodes);
    }

    //清除选中状态
    private void clearNodes(List<TreeNode> nodes) {
        for (TreeNode treeNode : nodes) {
            DepartTreeNode departTreeNode = (DepartTreeNode) treeNode;
            departTreeNode.setSelected(false);
            List<TreeNode> treeChildList = departTreeNode.getChildList();
            if (!ListUtil.isNull(treeChildList)) {
                clearNodes(treeChildList);
            }
        }
    }

    //根据查询条件重新构造树
    private void getAndShowSearch(String curStr, List<TreeNode> departModels) {
        // Only nodes without children are matched; parents are only searched through. A query
        // containing Chinese is matched as a substring of bmmc. Any other query is uppercased and
        // looked for in the uppercased pinyin of bmmc, so "ab" and "AB" match alike.
        for (TreeNode treeNode : departModels) {
            if (ListUtil.isNull(treeNode.getChildList())) {
                DepartModel model = (DepartModel) treeNode.getContent();
                String currentBmmc = model.getBmmc();
                if (PinYinUtil.isHaveChina(curStr)) {
                    if (currentBmmc.contains(curStr)) {
                        dataNodes.add(treeNode);
                    }
                } else {
                    String pingYin = PinYinUtil.getPingYin(currentBmmc);
                    if (pingYin.toUpperCase().contains(curStr.toUpperCase())) {
                        dataNodes.add(treeNode);
                    }
                }
            } else {
                getAndShowSearch(curStr, treeNode.getChildList());
            }
        }
    }

    /**
     * 获取商品库存详情
     */
    public void getProStoreDetail(String productCode, String departCode){
        showProgress(true);
        // Both codes pass through Helper.conventStringFiled before they are placed into the SQL.
        String sql = JsonUtil.strToJson(String.format("select * from jyxmmx where xmbh =%s and bmbh = %s;", Helper.conventStringFiled(productCode), Helper.conventStringFiled(departCode)));
        mProductRepository.loadProStoreDetail(sql).subscribe(new SimpleObserver<List<ProStoreInfo>>() {
            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                showProgress(false);
                tipMsg(e.getDisplayMessage());
            }

            @Override
            public void onNext(List<ProStoreInfo> proStoreInfos) {
                super.onNext(proStoreInfos);
                showProgress(false);
                proStoreDetailInfoLiveData.setValue(proStoreInfos);
            }
        });
    }

}
