/*
 * Checks the fee lookup tables, the RpcResult success flag, error codes with their formatted
 * messages, TmcBizResource texts and the parsing and building of TmcTreeNodeProp ids. Tree node
 * ids are paths of "type#pk" segments joined by "/". The tree tests share two node types, ORG
 * (non-leaf) and ACCT (leaf), and a root node with id "0". A node's type and primary keys are read
 * from its id when TmcTreeNodeProp is constructed, so bad ids fail at construction time.
 */
package kd.tmc.fbp.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.entity.tree.TreeNode;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.tmc.fbp.common.constant.FeeInfoConstant;
import kd.tmc.fbp.common.constant.RpcResult;
import kd.tmc.fbp.common.constant.RpcResultStatusCode;
import kd.tmc.fbp.common.enums.ProductTypeEnum;
import kd.tmc.fbp.common.errorcode.RptQingErrorCode;
import kd.tmc.fbp.common.errorcode.TmcErrorCode;
import kd.tmc.fbp.common.exception.TmcBizException;
import kd.tmc.fbp.common.property.FeeDetailEntryProp;
import kd.tmc.fbp.common.property.TmcTreeNodeProp;
import kd.tmc.fbp.common.property.TmcTreeNodeRefProp;
import kd.tmc.fbp.common.property.TmcTreeNodeTypeProp;
import kd.tmc.fbp.common.resource.TmcBizResource;

class CodesAndMessagesTest {

	@Test
	void feeLookupTables() {
		assertEquals("arrivalamount", FeeInfoConstant.formIdAmtKeyMap.get(ProductTypeEnum.LC_ARRIVAL.getId()));
		assertEquals("originalvalue", FeeInfoConstant.formIdAmtKeyMap.get(ProductTypeEnum.GM_PLEDGEBILL.getId()));
		assertEquals("buyoutcurrency", FeeInfoConstant.formIdCurrencyKeyMap.get("lc_forfaiting"));
		assertEquals("currency", FeeInfoConstant.formIdCurrencyKeyMap.get(ProductTypeEnum.CFM_CREDITLIMIT.getEntity()));
		// These are exact sizes, so adding or removing a form id in any of these tables fails here
		// until the count is updated.
		assertEquals(19, FeeInfoConstant.formIdCurrencyKeyMap.size());
		assertEquals(28, FeeInfoConstant.BATCHINPUT_FEE_FORMID.size());
		assertEquals(24, FeeDetailEntryProp.FEENUMER_LIST.size());
	}

	@Test
	void rpcResult() {
		// A new RpcResult counts as a success and carries an empty message, not null.
		RpcResult ok = new RpcResult();
		assertTrue(ok.isSuccess());
		assertEquals("", ok.getMessage());
		assertFalse(new RpcResult(RpcResultStatusCode.ROLLBACK, "x").isSuccess());
		// With the status code cleared, isSuccess turns false, so success depends on a status code
		// being set.
		ok.setStatusCode(null);
		assertFalse(ok.isSuccess());
	}

	@Test
	void errorCodesAndBusinessException() {
		TmcBizException common = new TmcBizException(TmcErrorCode.COMMON, "boom");
		assertEquals("boom", common.getMessage());
		assertTrue(common instanceof KDBizException);
		// The field name passed as the argument is put into the code's message template: "申请日期"
		// gives "申请日期不能为空。".
		assertEquals("申请日期不能为空。", new TmcBizException(new TmcErrorCode().BILL_CANNOT_NULL(), "申请日期").getMessage());
		// The bill number goes only into the message. The code stays the plain "BILL_MUTEX_LOCK".
		ErrorCode locked = new TmcErrorCode().BILL_MUTEX_LOCK_WITH_NUMBER("B001");
		assertEquals("BILL_MUTEX_LOCK", locked.getCode());
		assertEquals("单据B001被其他操作锁定，请稍后再试。", locked.getMessage());
		assertEquals("申请公司不能为空。", new RptQingErrorCode().COMPANY_NULL().getMessage());
		IllegalStateException cause = new IllegalStateException();
		// The constructor that takes the cause first keeps that same cause object.
		assertEquals(cause, new TmcBizException(cause, TmcErrorCode.COMMON, "x").getCause());
	}

	@Test
	void localizedMessages() {
		TmcBizResource resource = new TmcBizResource();
		// With one argument the message uses a fixed maximum. With two arguments the maximum is
		// the text passed in.
		assertEquals("金额超出金额最大值范围 9,999,999,999,999.9999。", resource.checkAmountMaxValue("金额"));
		assertEquals("a超出数值最大值范围100。", resource.checkAmountMaxValue("a", "100"));
		// getReportExChangeRate returns a template with three %s placeholders, filled in argument
		// order.
		assertEquals("USD找不到CNY兑USD汇率。", String.format(TmcBizResource.getReportExChangeRate(), "USD", "CNY", "USD"));
	}

	/**
	 * ORG is non-leaf, so its nodes can build child ids; ACCT is leaf, so building a child from it
	 * throws.
	 */
	private static final TmcTreeNodeTypeProp ORG = new TmcTreeNodeTypeProp("org", TmcTreeNodeTypeProp.LeafMode.NONLEAF);

	private static final TmcTreeNodeTypeProp ACCT = new TmcTreeNodeTypeProp("acct", TmcTreeNodeTypeProp.LeafMode.LEAF);

	private static final List<TmcTreeNodeTypeProp> TYPES = Arrays.asList(ORG, ACCT);

	private static final TreeNode ROOT = new TreeNode("0", "R");

	/**
	 * Creates a prop for the given id against the shared ROOT and TYPES. The node type is resolved
	 * inside this constructor.
	 */
	private static TmcTreeNodeProp prop(String id) {
		return new TmcTreeNodeProp(new TreeNode(id, "n"), ROOT, TYPES);
	}

	@Test
	void treeNodeIds() {
		// The last segment, "acct#7", gives type ACCT and pk "7". The "org#100" segment supplies
		// the parent pk for ORG.
		TmcTreeNodeProp acct = prop("org#100/acct#7");
		assertEquals(ACCT, acct.getNodeType());
		assertEquals("7", acct.getRefEntityPkValue());
		assertEquals("100", acct.getParentRefEntityPkValue(ORG));
		assertFalse(acct.isRoot());

		TmcTreeNodeProp org = prop("org#100");
		// A non-root child id is the node's own id plus "/" plus the type and "#" and the pk:
		// "org#100" becomes "org#100/acct#7".
		assertEquals("org#100/acct#7", org.generateChildNodeId(new TmcTreeNodeRefProp(ACCT, 7L, "a")));
		assertNull(org.getParentRefEntityPkValue(ACCT));

		// A node that is the root itself gets the ROOT type, and its children's ids start with the
		// root id "0/".
		TmcTreeNodeProp root = new TmcTreeNodeProp(ROOT, ROOT, TYPES);
		assertTrue(root.isRoot());
		assertEquals(TmcTreeNodeTypeProp.ROOT, root.getNodeType());
		assertEquals("0/org#100", root.generateChildNodeId(new TmcTreeNodeRefProp(ORG, 100L, "o")));
	}

	@Test
	void treeNodeIdErrors() {
		TmcTreeNodeProp acct = prop("org#100/acct#7");
		// ACCT is a LEAF type, so generating a child id from it throws a KDException.
		KDException leaf = assertThrows(KDException.class, () -> acct.generateChildNodeId(new TmcTreeNodeRefProp(ACCT, 8L, "a")));
		assertEquals("当前节点为叶子节点，无法生成子节点ID。", leaf.getMessage());
		// An unknown type prefix such as "zzz" throws at construction, before any other call.
		assertEquals("未找到树节点类型。", assertThrows(KDException.class, () -> prop("zzz#1")).getMessage());
		// An id with no "#" fails in the constructor with StringIndexOutOfBoundsException, not
		// with a KDException.
		assertThrows(StringIndexOutOfBoundsException.class, () -> prop("bad"));
	}
}
