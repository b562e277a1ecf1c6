/*
 * Moves attachment data between bills and the file service. copyAttachment downloads each stored
 * attachment into memory and passes the bytes to newModelTempFile. That method saves them in the
 * temp file cache and returns the map shape an upload panel uses, with a fresh uid and timestamp.
 * The setAttachments overloads copy bos_attachment rows from a source bill to a target bill.
 * deleteAttachment removes from a target the uids found on a source. getOppositeEntity maps a
 * source bill type to its counterpart entity code.
 */
package kd.tmc.fbp.common.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.TempFileCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.fileservice.FileService;
import kd.bos.fileservice.FileServiceFactory;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentDto;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.url.UrlService;
import kd.sdk.annotation.SdkDeprecated;
import kd.tmc.fbp.common.enums.CreditorTypeEnum;
import kd.tmc.fbp.common.util.EmptyUtil;

public class TmcAttachmentHelper {
    private static Log logger = LogFactory.getLog(TmcAttachmentHelper.class);
    /**
     * Separator used when joining the client context path with the temp file path, and when
     * trimming the domain root in getRealPath.
     */
    private static final String SEPARATOR = "/";
    /**
     * Marker for preset icon paths; getRealPath prefixes the domain root only to paths that
     * contain it.
     */
    public static final String PRE_INSDATA_SYMBOL = "icons/pc/other";

    /**
     * 获取附件信息
     * @param bizBillIds  是entityName的主键标识
     * @return Map<附件面板key,附件信息>数据大概结构如下
     * [ { "entityNum":"bos_user",
              "createdate":1523956122473,
              "id":821639,
              "lastModified":1523956122473,
              "name":"卡片.png",
              "size":393155,
              "status":"success",
              "type":"image\/png",
              "uid":"rc-upload-1523956123645-3",
              "previewurl":"x?obj=rt_default_objstore@15384c6d-9e1f-48e2-9052-4d7fa9904760"
            }
        ]
     */
    public static Map<String, List<Map<String, Object>>> getAttachments(String entityName, Long[] bizBillIds) {
        //获取上传附件控件容器
        Map<String, List<Map<String, Object>>> attachmentpanel = AttachmentServiceHelper.getAttachments(entityName, bizBillIds, "attachmentpanel", false);
        // Only the panel keyed attachmentpanel is requested for every id in bizBillIds.
        return attachmentpanel;
    }

    /**
     * 根据存储的附件信息获取相应的附件
     * @param attachments 从附件数据库表或者从缓存中存取的附件信息
     * @param entityName 原附件关联的实体名称，即bos_attachment表的FBillType字段值
     * @return List<Map<String, Object>>存储源文件获取到附件生成Model.js支持的格式
     */
    public static List<Map<String, Object>> copyAttachment(List<Map<String, Object>> attachments, String entityName){
        // One output map per input attachment, in the same order; an empty input gives an empty
        // list.
        List<Map<String, Object>> attaList = new ArrayList<>(attachments.size());
        for (int i = 0; i < attachments.size(); i++) {
            Map<String, Object> attachmentInfo = attachments.get(i);
            //附件基本信息
            String fileName = (String)attachmentInfo.get("name");
            String originalUid = (String)attachmentInfo.get("uid");
            String fileType = (String)attachmentInfo.get("type");

            //下载相应的附件并生成用户动态绑定附件json格式信息
            AttachmentDto attachmentDto = AttachmentServiceHelper.getAttachmentInfoByAttPk(attachmentInfo.get("attPkId"));
            String url = attachmentDto.getResourcePath();

            // The whole file is buffered in memory so newModelTempFile can read its size from
            // available(), which on a ByteArrayInputStream equals the full byte count.
            ByteArrayOutputStream  out = new ByteArrayOutputStream();
            FileServiceFactory.getAttachmentFileService().download(url, out, null);
            InputStream in = new ByteArrayInputStream(out.toByteArray());

            // The original uid is passed so the new uid keeps its trailing index; entityName is
            // stamped on every copy whatever entity the attachment came from.
            attaList.add(newModelTempFile(fileName, fileType, in, originalUid, entityName));
            // Closing happens only after newModelTempFile has consumed the stream into the temp
            // cache.
            try{
                in.close();
            }catch(IOException ioException){
                logger.error(ioException.getMessage());
            }
        }
        return attaList;
    }

    /**
     * 产生Model.js支持的已经上传缓存当中的附件格式
     * @return Map<String, Object>附件数据大概格式如下
     * {
     *    "name":"稻草人3.jpg",
     *    "size":672400,
     *    "status":"success",
     *    "type":"image/jpeg",
     *    "uid":"rc-upload-1523958531577-3",
     *    "createdate":1523958531578,
     *    "id":462976,
     *    "lastModified":1523958531578,
     *    "entityNum":"bos_user"
     * }
     */
    public static Map<String, Object> newModelTempFile(String fileName, String fileType, InputStream in, String originalUid, String entityName){
        Map<String, Object> map = new HashMap<>(16);
        //实体编码
        map.put("entityNum", entityName);
        //设置相应的缓存时间
        long time = System.currentTimeMillis();
        map.put("createdate", time);
        map.put("lastModified", time);
        //文件名
        map.put("name", fileName);
        //文件尺寸
        try {
            // Size must be read before saveAsUrl consumes the stream, since afterwards available()
            // reports only what is left. On an IOException the size key is left out.
            map.put("size", in.available());
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
        map.put("status", "success");
        map.put("type", fileType);
        /** uid拼装规则：前辍固定+当前毫秒+"-"+上传时uid号码索引数字*/
        StringBuilder uid = new StringBuilder();
        uid.append("rc-upload-");
        uid.append(time);
        uid.append("-");
        String numberIndex = null;
        // Keeps the text after the last hyphen of the original uid; for example,
        // rc-upload-1523956123645-3 with time 1523958531578 gives rc-upload-1523958531578-3.
        int index = originalUid.lastIndexOf("-");
        if (index != -1){
            numberIndex = originalUid.substring(index + 1);
        }
        uid.append(numberIndex);
        map.put("uid", uid.toString());
        StringBuilder newUrl = new StringBuilder();
        // Exactly one separator is placed between the context path and the temp cache path, so a
        // context path already ending in / is not doubled.
        newUrl.append(RequestContext.get().getClientFullContextPath());
        if (!newUrl.toString().endsWith(SEPARATOR)) {
            newUrl.append(SEPARATOR);
        }
        TempFileCache tempFileCache = CacheFactory.getCommonCacheFactory().getTempFileCache();
         /* 将文件由输入流保存为缓存文件有效期已如下设置为准，单位为s */
        String tempUrl = tempFileCache.saveAsUrl(fileName, in, 7200);
        newUrl.append(tempUrl);
        map.put("url", newUrl.toString());
        return map;
    }

    /**
     * 下载bos上的附件到本地指定路径下
     * @param desPlace 本地存放路径
     * @param realUploadUrl 附件下载在bos平台上的路径
     */
    @SdkDeprecated
    public static OutputStream downloadFile(String desPlace, String realUploadUrl) {
        OutputStream out = null;
        try{
            FileService fs = FileServiceFactory.getAttachmentFileService();
            String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/69.0.3497.100 Safari/537.36";
            try {
                // Opening the stream creates or truncates the file at desPlace; a failure here is
                // only logged.
                out = new FileOutputStream(desPlace);
            } catch (FileNotFoundException e) {
                logger.error("根据目标路径创建文件输出流出错 {}", e.getMessage());
            }
            fs.download(realUploadUrl, out, userAgent);
        }catch (Exception e){
            logger.error("执行download下载操作出错 {}", e.getMessage());
        }
        // Exceptions are logged, not thrown; the returned stream is still open and the caller must
        // close it.
        return out;
    }

    /**
     * 获取容器电子回单pdf文件信息转换为File格式
     * @param relativeUrl 容器中电子回单件在bos平台上的路径标识（eg：http://{ip}/apps/bos/)
     * @param targetPdfRoute 目标pdf存放路径
     */
    @SdkDeprecated
    public static File getFile(OutputStream outStream, String relativeUrl, String targetPdfRoute){
        FileService fs = FileServiceFactory.getAttachmentFileService();
        // The input stream is closed by try-with-resources; any error is logged and the method
        // returns null.
        try (InputStream inputStream = fs.getInputStream(relativeUrl)) {
            byte[] buffer = inputStream.readAllBytes();
            // The File object only names targetPdfRoute; the bytes go to outStream, which the
            // caller created and still owns.
            File targetFile = new File(targetPdfRoute);
            outStream.write(buffer);
            return targetFile;
        } catch (Exception e) {
            logger.error("从容器获取电子回单pdf失败 {}", e.getMessage());
        }
        return null;
    }

    /**
     * 获取附件在bos平台上的实际路径
     * @param relativePath 相对路径
     * @return 返回给定相对路径的真实存放路径
     */
    public static String getRealPath(String relativePath){
        // Blank input yields an empty string rather than null.
        if(EmptyUtil.isBlank(relativePath)){
            return "";
        }
        String rootUrl = UrlService.getDomainContextUrl();
        // The trailing separator is dropped so a relative path starting with / joins cleanly; for
        // example, root R/ and /icons/pc/other/a.png give R/icons/pc/other/a.png.
        if(rootUrl.endsWith(SEPARATOR)){
            rootUrl = rootUrl.substring(0, rootUrl.length() -1);
        }
        // Only preset icon paths that do not already contain the root are prefixed; every other
        // path is returned unchanged.
        if(relativePath.contains(PRE_INSDATA_SYMBOL) && !relativePath.contains(rootUrl)){
            return rootUrl + relativePath;
        }
        return relativePath;
    }

    /**
     * 设置附件 -单据单附件面板
     * @param srcData 源单数据
     * @param targetEntity 目标实体
     * @param targetPkId 目标单据id
     */
    public static void setAttachments(DynamicObject srcData, String targetEntity, Long targetPkId){
        Long srcId = srcData.getLong("id");
        // When the id is empty by EmptyUtil's test, nothing is copied.
        if(EmptyUtil.isNoEmpty(srcId)){
            String srcEntity = srcData.getDynamicObjectType().getName();
            String srcPkId = String.valueOf(srcId);
            setAttachments(srcEntity, srcPkId, targetEntity, targetPkId);
        }
    }

    /**
     * 设置附件 -单据单附件面板
     * @param srcEntity 源单实体
     * @param srcPkId 源单Id
     * @param targetEntity 目标实体
     * @param targetPkId 目标单据id
     */
    public static void setAttachments(String srcEntity, String srcPkId, String targetEntity, Long targetPkId){
        // Attachment rows are found by the source entity name in FBillType and the source id in
        // FInterID.
        QFilter qFilter = new QFilter("FBillType","=", srcEntity)
                .and("FInterID", "=", srcPkId);
        //查询源单数据
        MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType("bos_attachment");
        // Every field of bos_attachment is selected so the clones carry the whole row, not just
        // ids.
        DynamicObject[] attachments = BusinessDataServiceHelper.load("bos_attachment", String.join(",", dataEntityType.getFields().keySet()), qFilter.toArray());
        if(EmptyUtil.isEmpty(attachments)){
            return;
        }
        List<DynamicObject> insertAttachs = new ArrayList<>(attachments.length);
        DynamicObject newAttach;
        //复制原始数据，编辑赋值源单类型和源单ID
        for (DynamicObject attachment : attachments) {
            // Each clone keeps the source row's other values and is pointed at the target bill
            // through FBillType and FInterID.
            newAttach = TmcDataServiceHelper.clone(attachment);
            newAttach.set("FBillType", targetEntity);
            newAttach.set("FInterID", targetPkId);
            insertAttachs.add(newAttach);
        }
        // The save runs in the transaction from TX.requiresNew. On failure the transaction is
        // marked for rollback and the error is logged and rethrown; try-with-resources closes the
        // handle either way.
        try(TXHandle tx = TX.requiresNew()) {
            try {
                if (!insertAttachs.isEmpty()) {
                    SaveServiceHelper.save(insertAttachs.toArray(new DynamicObject[0]));
                }
            } catch (Exception e) {
                logger.error("同步附件异常：" + srcEntity + e);
                tx.markRollback();
                throw e;
            }
        }
    }


    /**
     * 设置附件 -单据单附件面板
     * @param srcData 源单数据
     * @param targetEntity 目标实体
     * @param targetPkId 目标单据id
     * @param srcAttachPanel 源单标准附件控件key(目标单可不填)
     * @param tagAttachPanel 目标单标准附件控件key(源单可不填)
     */
    public static void setAttachments(DynamicObject srcData, String targetEntity, Long targetPkId,String srcAttachPanel,String tagAttachPanel){
        // Delegates to the three-argument overload, which copies every attachment row of the
        // source bill.
        setAttachments(srcData, targetEntity, targetPkId);
    }

    /**
     *  删除实体附件信息
     * @param srcEntity 源单实体
     * @param srcPkId 源单Id
     * @param tarEntity 目标实体
     * @param tarPkId 目标单据id
     */
    public static void deleteAttachment(String srcEntity, Object srcPkId, String tarEntity, Object tarPkId){
        //查询源单数据
        List<Map<String, Object>> attachments = AttachmentServiceHelper.getAttachments(srcEntity, srcPkId, "attachmentpanel");
        // Nothing is removed when the source has no attachments.
        if(EmptyUtil.isEmpty(attachments)){
            return;
        }
        // Matching is by uid: every uid found on the source panel is removed from the target bill,
        // and entries without a uid are skipped.
        for (int i = 0; i < attachments.size(); i++) {
            Map<String, Object> attMap = attachments.get(i);
            Object uid = attMap.get("uid");
            if (null != uid) {
                AttachmentServiceHelper.remove(tarEntity, tarPkId, uid);
            }
        }
    }

    /**
     * 根据给定实体获取其对应的另一实体
     * @param srcBill 源单数据
     * @param srcEntity 源单据数据编码标识
     */
    public static String getOppositeEntity(DynamicObject srcBill, String srcEntity) {
        // A null or empty bill or entity code gives an empty string, the same result as every case
        // without a counterpart.
        if (EmptyUtil.isAnyoneEmpty(srcBill, srcEntity)) {
            return "";
        }
        // ifm_initbill is decided before the creditortype checks, so it maps to
        // cfm_loancontractbill whatever the creditor type.
        if("ifm_initbill".equals(srcEntity)){//初始化单同步借款合同
            return "cfm_loancontractbill";
        }
        // Bill types without a creditortype property get no counterpart.
        if (!srcBill.getDynamicObjectType().getProperties().containsKey("creditortype")) {
            return "";
        }
        // Only creditor types that CreditorTypeEnum treats as inner units reach the switch.
        if (!CreditorTypeEnum.isInnerUnit(srcBill.getString("creditortype"))) {
            return "";
        }
        String oppositeEntity;
        // For example, cim_apply_loanbill with an inner-unit creditor gives cfm_loanbill; codes
        // not listed give an empty string.
        switch (srcEntity) {
            case "cfm_initbill":
            case "cfm_contract_apply"://企业合同申请单
                oppositeEntity = "cim_invest_contract";
                break;
            case "cim_contract_apply":
                oppositeEntity = "cfm_loancontractbill";
                break;
            case "cim_apply_loanbill":
                oppositeEntity = "cfm_loanbill";
                break;
            case "cfm_apply_loanbill":
                oppositeEntity = "cim_invest_loanbill";
                break;
            default:
                oppositeEntity = "";
        }
        return oppositeEntity;
    }
}
