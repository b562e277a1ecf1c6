/*
 * Stand-in for the host platform: converts bills by the rules of ConvertRuleCache. A conversion
 * takes the enabled rule named by the arguments, else the enabled default rule, else the first
 * enabled one. For each selected source bill it builds a target bill with a new id, its
 * properties filled from the source by the rule's field map, records the link in the tracker
 * tables (BFTrackerServiceHelper) and carries the source's "attachmentpanel" attachments. push
 * and draw leave the target bills in cache pages (push one page per bill, draw one page),
 * pushAndSave saves them. A source bill that cannot be converted fails the whole conversion with
 * its message; with reports asked for, there is one report per source bill.
 */
package kd.bos.servicehelper.botp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.botp.ConvertRuleElement;
import kd.bos.entity.botp.runtime.AbstractConvertServiceArgs;
import kd.bos.entity.botp.runtime.AttachmentItemInfo;
import kd.bos.entity.botp.runtime.BeforeDrawArgs;
import kd.bos.entity.botp.runtime.BeforeDrawOpResult;
import kd.bos.entity.botp.runtime.ConvertOperationResult;
import kd.bos.entity.botp.runtime.ConvertReport;
import kd.bos.entity.botp.runtime.DrawArgs;
import kd.bos.entity.botp.runtime.PushArgs;
import kd.bos.entity.botp.runtime.SourceBillReport;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.servicehelper.AttachmentServiceHelper;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class ConvertServiceHelper {

	private static final String PANEL = "attachmentpanel";

	public static ConvertOperationResult push(PushArgs args) {
		return convert(args, false, false);
	}

	public static ConvertOperationResult pushAndSave(PushArgs args) {
		return convert(args, true, false);
	}

	public static ConvertOperationResult draw(DrawArgs args) {
		return convert(args, false, true);
	}

	/** Checks that a rule applies; the result carries the rule's draw filter. */
	public static ConvertOperationResult beforeDraw(BeforeDrawArgs args) {
		BeforeDrawOpResult result = new BeforeDrawOpResult();
		ConvertRuleElement rule = rule(args, result);
		if (rule == null) {
			result.getReports().add(new ConvertReport(result.getMessage()));
		} else {
			result.setDrawFilter(rule.getDrawFilter());
		}
		return result;
	}

	private static ConvertRuleElement rule(AbstractConvertServiceArgs args, ConvertOperationResult result) {
		String id = args.getRuleId();
		List<ConvertRuleElement> rules = ConvertMetaServiceHelper.loadRules(args.getSourceEntityNumber(),
				args.getTargetEntityNumber());
		boolean any = id == null || id.isEmpty();
		ConvertRuleElement rule = rules.stream().filter(r -> any ? r.isDefRule() : r.getId().equals(id)).findFirst()
				.orElse(any && !rules.isEmpty() ? rules.get(0) : null);
		if (rule == null) {
			result.setSuccess(false);
			result.setMessage("No enabled conversion rule " + (any ? "" : id + " ") + "from "
					+ args.getSourceEntityNumber() + " to " + args.getTargetEntityNumber() + ".");
		}
		return rule;
	}

	private static ConvertOperationResult convert(AbstractConvertServiceArgs args, boolean save, boolean onePage) {
		ConvertOperationResult result = new ConvertOperationResult();
		ConvertRuleElement rule = rule(args, result);
		if (rule == null) {
			return result;
		}
		String source = args.getSourceEntityNumber();
		MainEntityType targetType = EntityMetadataCache.getDataEntityType(args.getTargetEntityNumber());
		List<DynamicObject> sources = new ArrayList<>();
		List<DynamicObject> targets = new ArrayList<>();
		List<String> errors = new ArrayList<>();
		for (ListSelectedRow row : args.getSelectedRows()) {
			try {
				DynamicObject src = BusinessDataServiceHelper.loadSingle(row.getPrimaryKeyValue(), source);
				if (src == null) {
					throw new IllegalArgumentException("the bill does not exist");
				}
				DynamicObject target = new DynamicObject(targetType);
				target.set("id", DBServiceHelper.genGlobalLongId());
				rule.getFieldMap().forEach((t, s) -> target.set(t, src.get(s)));
				sources.add(src);
				targets.add(target);
			} catch (RuntimeException e) {
				errors.add(source + " " + row.getPrimaryKeyValue() + ": " + e.getMessage());
			}
			if (args.isBuildConvReport()) {
				result.getBillReports().add(new SourceBillReport(row.getPrimaryKeyValue()));
			}
		}
		if (!errors.isEmpty()) {
			result.setSuccess(false);
			result.setMessage(String.join("; ", errors));
			return result;
		}
		String layout = rule.getLinkEntityPolicy().getTargetLayout();
		result.setTargetBillFormId(layout != null ? layout : targetType.getName());
		if (save) {
			SaveServiceHelper.save(targets.toArray(new DynamicObject[0]));
			targets.forEach(t -> result.getTargetBillIds().add(t.getPkValue()));
		} else if (onePage) {
			result.addCachePage(UUID.randomUUID().toString(), targets);
		} else {
			targets.forEach(t -> result.addCachePage(UUID.randomUUID().toString(), Collections.singletonList(t)));
		}
		for (int i = 0; i < targets.size(); i++) {
			Object sourceId = sources.get(i).getPkValue();
			Long targetId = (Long) targets.get(i).getPkValue();
			BFTrackerServiceHelper.saveLink(source, (Long) sourceId, targetType.getName(), targetId);
			Map<String, List<AttachmentItemInfo>> panels = new HashMap<>();
			List<Map<String, Object>> atts = AttachmentServiceHelper.getAttachments(source, sourceId, PANEL);
			if (!atts.isEmpty()) {
				panels.put(PANEL, atts.stream().map(AttachmentItemInfo::new).collect(Collectors.toList()));
			}
			result.getBillAttachmentPanelInfos().put(targetId, panels);
		}
		return result;
	}
}
